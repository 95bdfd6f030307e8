/*
 * In servlet web applications only, adds IcspBodyResolver to Spring MVC's argument resolvers and
 * gives it the application's message converters, so @IcspBody parameters are read with the same
 * converters as other request bodies.
 */
package cn.com.torlario.icsp.commons.web.rest.req;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 注册IcspBodyResolver，使标注@IcspBody的控制器参数接收ICSP报文体
 */
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
public class IcspBodyWebMvcConfigurer implements WebMvcConfigurer {

    private final HttpMessageConverters messageConverters;

    public IcspBodyWebMvcConfigurer(HttpMessageConverters messageConverters) {
        this.messageConverters = messageConverters;
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        // Resolvers added here are consulted after Spring's built-in ones, so this one handles
        // only the parameters those do not claim.
        resolvers.add(new IcspBodyResolver(messageConverters.getConverters()));
    }
}
