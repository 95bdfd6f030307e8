/*
 * Registers the logging repository as the HttpTraceRepository bean when application.log.api.enable
 * is "true" or absent; any other value skips it.
 */
package cn.com.torlario.icsp.commons.log.api.config;

import cn.com.torlario.icsp.commons.log.api.collect.CustomInMemoryHttpTraceRepository;

import org.springframework.boot.actuate.trace.http.HttpTraceRepository;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "application.log.api.enable", havingValue = "true", matchIfMissing = true)
public class ApiConfig {

    @Bean
    public HttpTraceRepository traceRepository() {
        return new CustomInMemoryHttpTraceRepository();
    }
}
