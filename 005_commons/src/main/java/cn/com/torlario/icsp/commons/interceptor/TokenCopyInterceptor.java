/*
 * Adds this service's application name as a header to each request passing through this OkHttp
 * interceptor. When the running thread is bound to a servlet request that has a non-empty
 * Authorization header, it also copies that header onto the outgoing request. The incoming request
 * is read from RequestContextHolder on the thread that runs the interceptor, so with nothing bound
 * only the name header is added.
 */
package cn.com.torlario.icsp.commons.interceptor;

import cn.com.torlario.icsp.commons.constants.RequestHeadConstants;
import cn.com.torlario.icsp.commons.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.springframework.http.HttpHeaders;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * OkHttp拦截器：为Feign发出的每个请求加上应用名请求头，并把当前请求的Authorization头复制到发出的请求中
 *
 * @Description: 当前请求取自RequestContextHolder；Hystrix线程中依赖RequestHystrixConcurrencyStrategy传递请求属性
 */
public class TokenCopyInterceptor implements Interceptor {

    /**
     * Value sent in the app-name header on every call; fixed by the constructor.
     */
    private final String appName;

    public TokenCopyInterceptor(String appName) {
        this.appName = appName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any value already set under this name rather than adding a second
        // header.
        builder.header(RequestHeadConstants.HEAD_APP_NAME, appName);
        // Null when no request is bound to this thread or the attributes were reset; the
        // instanceof check is then false and the token copy is skipped.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
            String token = request.getHeader(HttpHeaders.AUTHORIZATION);
            if (StringUtil.isNotEmpty(token)) {
                // Replaces any Authorization the outgoing request already had, so the caller's
                // token wins.
                builder.header(HttpHeaders.AUTHORIZATION, token);
            }
        }
        return chain.proceed(builder.build());
    }
}
