/*
 * Wires Elastic APM tracing into a Spring MVC service when the APM agent classes are on the
 * classpath and application.apm.enabled is "true". The inner configuration first copies the
 * service name, server URL and application packages into JVM system properties. It then registers
 * an ApmFilter on every URL and adds an ApmHandlerInterceptor to the MVC chain. The system
 * properties are set inside the filter bean method, before the filter is constructed.
 */
package cn.com.torlario.icsp.commons.config;

import co.elastic.apm.servlet.ApmFilter;
import co.elastic.apm.spring.webmvc.ApmHandlerInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * @Description: APM全链路监控配置
 */
@Configuration
@ConditionalOnClass({ApmFilter.class, ApmHandlerInterceptor.class, WebMvcConfigurer.class})
@ConditionalOnProperty(name = "application.apm.enabled", havingValue = "true")
public class ApmAutoConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(ApmAutoConfiguration.class);

    @Configuration
    public class ApmConfigMvcConfig implements WebMvcConfigurer {

        /**
         * There is no default in the placeholder, so startup fails if spring.application.name is
         * not set.
         */
        @Value("${spring.application.name}")
        String applicationName;

        ApplicationProperties applicationProperties;
        /**
         * Constructor injection; getApm() must return a non-null object or initApmConfig throws.
         */
        public ApmConfigMvcConfig(ApplicationProperties applicationProperties) {
            this.applicationProperties = applicationProperties;
        }

        public void initApmConfig() {
            // System.setProperty throws NullPointerException on a null value, so the name, server
            // URL and packages must all be configured.
            System.setProperty("elastic.apm.service_name", applicationName);
            System.setProperty("elastic.apm.server_url", applicationProperties.getApm().getServerUrl());
            System.setProperty("elastic.apm.application_packages", applicationProperties.getApm().getApplicationPackages());
        }

        @Bean
        public FilterRegistrationBean apmFilterRegistration() {
            logger.info("Init APM filter for:{}", applicationName);
            initApmConfig();
            FilterRegistrationBean registration = new FilterRegistrationBean();
            registration.setFilter(new ApmFilter());
            registration.addUrlPatterns("/*");
            registration.setName("apmFilter");
            // Order 1 puts this filter ahead of registrations with larger order values, such as
            // the data-auth (97) and access (98) filters.
            registration.setOrder(1);
            return registration;
        }

        public void addInterceptors(InterceptorRegistry registry) {
            registry.addInterceptor(new ApmHandlerInterceptor());
        }
    }
}
