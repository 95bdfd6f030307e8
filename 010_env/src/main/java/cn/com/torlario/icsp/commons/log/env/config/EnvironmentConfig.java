/*
 * Auto-configuration that registers the collector and the scheduled logging task as beans and
 * enables Spring scheduling, which is what makes EnvLoggerTask's configureTasks run. The whole
 * class applies unless application.log.env.enable is set to something other than true; a missing
 * property counts as enabled.
 */
package cn.com.torlario.icsp.commons.log.env.config;

import cn.com.torlario.icsp.commons.log.env.collect.EnvLoggerTask;
import cn.com.torlario.icsp.commons.log.env.collect.LocalLogEnvAndConfigEndpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@ConditionalOnProperty(prefix = "application.log.env", name = "enable", havingValue = "true", matchIfMissing = true)
@EnableScheduling
public class EnvironmentConfig {
    private final Logger log = LoggerFactory.getLogger(EnvironmentConfig.class);
    @Bean
    @ConditionalOnMissingBean
    public LocalLogEnvAndConfigEndpoint restLocalLogEnvironmentAndConfigEndpoint() {
        log.info("init LocalLogEnvAndConfigEndpoint");
        return new LocalLogEnvAndConfigEndpoint();
    }

    @Bean
    @ConditionalOnMissingBean
    public EnvLoggerTask restEnvLoggerTask() {
        log.info("init EnvLoggerTask");
        return new EnvLoggerTask();
    }
}
