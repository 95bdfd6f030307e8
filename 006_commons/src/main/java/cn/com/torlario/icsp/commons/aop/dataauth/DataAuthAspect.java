/*
 * Before each handler method of a controller class (one annotated RestController or Controller)
 * under the project's root package, this aspect reads the data-permission template and parameter
 * headers from the current HTTP request. The parameter header is URL-decoded as UTF-8 and turned
 * into a map by the injected DataAuthParamHander. The template and the map are then stored in the
 * static holders on DataAuthHandler, where the MyBatis-side handlers can read them later on the
 * same thread. The after advice has an empty body, and any failure in the before advice is
 * rethrown as DataAuthException.
 */
package cn.com.torlario.icsp.commons.aop.dataauth;

import cn.com.torlario.icsp.commons.aop.dataauth.exception.DataAuthException;
import cn.com.torlario.icsp.commons.aop.dataauth.handler.DataAuthParamHander;
import cn.com.torlario.icsp.commons.mapper.interceptor.DataAuthHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 类DataAuthAspect.java的实现描述：数据权限处理AOP<br>
 * <br/>
 * 此AOP类将从http请求头获取数据权限处理模板代码和参数进行处理并设置到ThreadLocal请求参数中
 */
@Aspect
@Deprecated
public class DataAuthAspect {

    private static final Logger logger = LoggerFactory.getLogger(DataAuthAspect.class);

    /**
     * 数据权限SQL标识ID
     */
    public final static String DATAAUTH_SQLNAME = "dataAuthSqlName";

    /**
     * 数据权限处理模板代码
     */
    public final static String DATAAUTH_TEMPLATE = "dataAuthTemplate";

    /**
     * 数据权限处理模板参数
     */
    public final static String DATAAUTH_PARAMS = "dataAuthParams";

    /**
     * 数据权限头部信息编码集
     */
    public final static String DATAAUTH_HEADER_ENC = "UTF-8";

    /**
     * 需要AOP增加的切点
     */
    public static final String POINTCUT_EXPRESS = "within(cn.com.torlario..*) && (@target(org.springframework.web.bind.annotation.RestController) || @target(org.springframework.stereotype.Controller))";

    /**
     * 数据权限参数处理器
     */
    private DataAuthParamHander dataAuthParamHander;

    /**
     * The handler is the only decoder for the parameter header. It is not null-checked here, so a
     * null handler only fails on the first request that carries both headers, and that failure
     * surfaces wrapped as DataAuthException.
     */
    public DataAuthAspect(DataAuthParamHander dataAuthParamHander) {
        this.dataAuthParamHander = dataAuthParamHander;
    }

    /**
     * 设置切面
     */
    @Pointcut(POINTCUT_EXPRESS)
    public void pointcut() {

    }

    /**
     * Runs on the calling thread before the controller method, so the values it stores are visible
     * to any SQL interception that later runs on that same thread.
     */
    @Before(value = "pointcut()")
    public void before(JoinPoint point) {
        try {

            // 获取当前请求属性
            ServletRequestAttributes requestAttributes = (ServletRequestAttributes) RequestContextHolder
                    .getRequestAttributes();
            // This is null when no request is bound to the thread, for example when a controller
            // method is called outside a web request; in that case nothing is stored.
            if (requestAttributes != null) {
                HttpServletRequest request = requestAttributes.getRequest();
                // 从头部获取模板和参数
                String dataAuthTemplate = request.getHeader(DATAAUTH_TEMPLATE);
                String dataAuthParams = request.getHeader(DATAAUTH_PARAMS);

                // 如果模板不为空，参数不为空
                if (dataAuthTemplate != null && !"".equals(dataAuthTemplate.trim())
                        && dataAuthParams != null && !"".equals(dataAuthParams.trim())) {
                    // Reached only when both headers are non-blank. For example, the params header
                    // %7B%22org%22%3A%221%22%7D decodes to {"org":"1"}, and the default handler
                    // turns that into a map with org=1.
                    Map<String, Object> dataAuthParamsMap = getDataAuthParams(dataAuthParams);
                    // 设置到ThreadLocal中
                    DataAuthHandler.dataAuthTemplate.set(dataAuthTemplate);
                    DataAuthHandler.dataAuthParams.set(dataAuthParamsMap);

                    // The log shows the params header as received, before URL decoding.
                    logger.debug("Data permission template: " + dataAuthTemplate + " parameter: " + dataAuthParams);

                } else {
                    logger.debug("Data permission template or parameter does not exist. Data permission processing is not performed");
                }
            } else {
                logger.debug("Unable to get HTTP request, no data permission processing");
            }

        } catch (Exception e) {
            // Any exception, including a malformed URL escape or a failure inside the handler, is
            // wrapped as an unchecked DataAuthException, so the controller method is not invoked.
            throw new DataAuthException(e);
        }
    }

    /**
     * Empty after advice: nothing here clears the values stored by before.
     */
    @After(value = "pointcut()")
    public void after(JoinPoint point) {

    }

    /**
     * 将输入的URI编码串解码后转换成Map
     *
     * @param dataAuthParams
     * @return
     * @throws UnsupportedEncodingException
     */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> getDataAuthParams(String dataAuthParams)
            throws UnsupportedEncodingException {
        // URLDecoder turns '+' into a space and each %XX escape into bytes read as UTF-8; an
        // invalid escape throws IllegalArgumentException, which the caller wraps.
        String decodeDataAuthParams = URLDecoder.decode(dataAuthParams, DATAAUTH_HEADER_ENC);
        return dataAuthParamHander.getParams(decodeDataAuthParams);
    }
}
