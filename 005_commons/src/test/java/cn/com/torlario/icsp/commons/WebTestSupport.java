/*
 * Builds Spring Boot test context runners that load the web MVC, Jackson, message-converter and
 * cache auto-configurations a host gets. The runners also load the auto-configurations under test
 * and this project's cache configuration. serverRunner adds a real embedded server on a free port,
 * which port() reads back. mockMvc builds a MockMvc that applies the context's servlet filters in
 * container order, because webAppContextSetup alone adds none.
 */
package cn.com.torlario.icsp.commons;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.Filter;

import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.cache.CacheAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.MultipartAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.ServletWebServerFactoryAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.test.context.assertj.AssertableWebApplicationContext;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.context.AnnotationConfigServletWebServerApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/** Web contexts as a host has them, and a MockMvc that runs the filters the context registers. */
public final class WebTestSupport {

    private WebTestSupport() {
    }

    /**
     * Uses a mock servlet context with no server, suited to MockMvc-driven tests.
     */
    public static WebApplicationContextRunner webRunner(Class<?>... autoConfigurations) {
        return host(new WebApplicationContextRunner(), autoConfigurations);
    }

    /** The same with an embedded Tomcat on a free port. */
    public static WebApplicationContextRunner serverRunner(Class<?>... autoConfigurations) {
        // This context type starts an embedded server on refresh.
        // ServletWebServerFactoryAutoConfiguration supplies the server factory,
        // MultipartAutoConfiguration supplies the multipart handling that upload endpoints need,
        // and server.port=0 lets the system choose a free port.
        return host(new WebApplicationContextRunner(AnnotationConfigServletWebServerApplicationContext::new), autoConfigurations)
                .withConfiguration(AutoConfigurations.of(ServletWebServerFactoryAutoConfiguration.class,
                        MultipartAutoConfiguration.class))
                .withPropertyValues("server.port=0");
    }

    public static int port(AssertableWebApplicationContext context) {
        // Works only for serverRunner contexts: getSourceApplicationContext unwraps the assertable
        // wrapper to reach the server context, and for a webRunner context the cast fails.
        return ((WebServerApplicationContext) context.getSourceApplicationContext()).getWebServer().getPort();
    }

    private static WebApplicationContextRunner host(WebApplicationContextRunner runner, Class<?>... autoConfigurations) {
        // spring.application.name is fixed to test-app here; a later withPropertyValues call on
        // the returned runner overrides it, as the APM test does.
        return runner.withConfiguration(AutoConfigurations.of(PropertyPlaceholderAutoConfiguration.class, JacksonAutoConfiguration.class,
                        HttpMessageConvertersAutoConfiguration.class, DispatcherServletAutoConfiguration.class,
                        WebMvcAutoConfiguration.class, CacheAutoConfiguration.class))
                .withConfiguration(AutoConfigurations.of(autoConfigurations))
                .withUserConfiguration(ProjectCaching.class)
                .withPropertyValues("spring.application.name=test-app");
    }

    /**
     * The project's CacheAutoConfiguration shares its simple name, and so the runner's bean name, with Boot's:
     * imported here it keeps its full name as in a host.
     */
    @Configuration
    @Import(cn.com.torlario.icsp.commons.config.CacheAutoConfiguration.class)
    public static class ProjectCaching {
    }

    /** MockMvc running the context's registered filters and Filter beans in their order, as the container does. */
    public static MockMvc mockMvc(WebApplicationContext context) {
        // Starts with the FilterRegistrationBeans, which carry their own order.
        List<Object> beans = new ArrayList<>(context.getBeansOfType(FilterRegistrationBean.class).values());
        // Collects the filters already wrapped by a registration, so a filter that is also a bean
        // itself is not added twice.
        Set<Object> registered = beans.stream().map(b -> ((FilterRegistrationBean<?>) b).getFilter()).collect(Collectors.toSet());
        // Adds plain Filter beans that no registration wraps, since the container registers these
        // as well.
        context.getBeansOfType(Filter.class).values().stream().filter(f -> !registered.contains(f)).forEach(beans::add);
        // Sorts by Ordered, @Order or @Priority; registrations compare by their getOrder, and
        // objects with no order go last.
        AnnotationAwareOrderComparator.sort(beans);
        // Unwraps each registration to its filter; registration URL patterns are not carried over,
        // so every filter here sees every request.
        return MockMvcBuilders.webAppContextSetup(context).addFilters(beans.stream()
                .map(b -> b instanceof FilterRegistrationBean ? ((FilterRegistrationBean<?>) b).getFilter() : (Filter) b)
                .toArray(Filter[]::new)).build();
    }
}
