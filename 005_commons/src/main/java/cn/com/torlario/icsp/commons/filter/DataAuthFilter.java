/*
 * Attaches at most one data-permission SQL template and its parameters to the current request.
 * findDataContr resolves the caller from the Authorization header, loads their data permissions
 * for the sysId header and takes the first whose URL pattern matches the path. When that entry has
 * a non-empty SQL string, the template and the map built by getParams are set on DataAuthHandler
 * before the chain runs. The finally block removes both values whatever happened, so a pooled
 * thread does not carry them into its next request.
 */
package cn.com.torlario.icsp.commons.filter;

import cn.com.torlario.icsp.commons.aop.dataauth.DataAuthAspect;
import cn.com.torlario.icsp.commons.aop.dataauth.handler.DataAuthParamHander;
import cn.com.torlario.icsp.commons.dto.DataContr;
import cn.com.torlario.icsp.commons.mapper.interceptor.DataAuthHandler;
import cn.com.torlario.icsp.commons.service.UserService;
import cn.com.torlario.icsp.commons.util.StringUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UrlPathHelper;

/**
 * 记录集权限过滤器
 *
 * @Description: 按Authorization令牌识别调用者，取其数据权限（UserService.getDataAuth）；请求URL与某项权限的URL匹配时，
 * 把该权限的SQL模板及参数放入DataAuthHandler的线程变量，供MyBatis拦截器拼接SQL，请求结束后清除。
 * 参数取自请求头dataAuthParams（URL编码的JSON，由DataAuthParamHander解码）与权限的details，后者优先。
 */
public class DataAuthFilter extends OncePerRequestFilter {

    private static final Logger logger = LoggerFactory.getLogger(DataAuthFilter.class);

    private final PathMatcher pathMatcher = new AntPathMatcher();

    private final UrlPathHelper urlPathHelper = new UrlPathHelper();

    @Autowired
    private UserService userService;

    @Autowired
    private DataAuthParamHander dataAuthParamHander;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        // The lookup is inside the try, so the removal also runs when the lookup or getParams
        // throws after the template was already set.
        try {
            DataContr dataContr = findDataContr(request);
            if (dataContr != null && StringUtil.isNotEmpty(dataContr.getSqlString())) {
                DataAuthHandler.dataAuthTemplate.set(dataContr.getSqlString());
                DataAuthHandler.dataAuthParams.set(getParams(request, dataContr));
                logger.debug("数据权限 {} 作用于 {}", dataContr.getContrId(), request.getRequestURI());
            }
            chain.doFilter(request, response);
        } finally {
            DataAuthHandler.dataAuthTemplate.remove();
            DataAuthHandler.dataAuthParams.remove();
        }
    }

    /**
     * 调用者的数据权限中第一项URL与本次请求匹配的权限，无则返回null
     */
    private DataContr findDataContr(HttpServletRequest request) {
        String accessToken = request.getHeader(HttpHeaders.AUTHORIZATION);
        if (StringUtil.isEmpty(accessToken)) {
            return null;
        }
        String loginCode = userService.getUserCode(accessToken);
        if (StringUtil.isEmpty(loginCode)) {
            return null;
        }
        // The sysId header is the same one AccessFilter reads.
        List<? extends DataContr> dataContrs = userService.getDataAuth(loginCode,
                request.getHeader(AccessFilter.HEADER_SYS_ID), accessToken);
        if (dataContrs == null) {
            return null;
        }
        String path = urlPathHelper.getPathWithinApplication(request);
        for (DataContr dataContr : dataContrs) {
            if (dataContr.getContrUrl() != null && pathMatcher.match(dataContr.getContrUrl(), path)) {
                return dataContr;
            }
        }
        return null;
    }

    /**
     * Header parameters go in first and the entry's details after, so on a shared key the details
     * win: header {deptId=1} and details {deptId=2} give deptId=2.
     */
    private Map<String, Object> getParams(HttpServletRequest request, DataContr dataContr) throws IOException {
        Map<String, Object> params = new HashMap<>();
        String headerParams = request.getHeader(DataAuthAspect.DATAAUTH_PARAMS);
        if (StringUtil.isNotEmpty(headerParams)) {
            // An unsupported encoding name makes URLDecoder throw UnsupportedEncodingException, an
            // IOException, which leaves doFilterInternal after the cleanup.
            params.putAll(dataAuthParamHander.getParams(URLDecoder.decode(headerParams, DataAuthAspect.DATAAUTH_HEADER_ENC)));
        }
        if (dataContr.getDetails() != null) {
            params.putAll(dataContr.getDetails());
        }
        return params;
    }
}
