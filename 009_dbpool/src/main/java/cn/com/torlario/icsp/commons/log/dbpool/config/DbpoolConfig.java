/*
 * Activates pool logging when application.log.dbpool.enable is true or absent, and turns on Spring
 * scheduling so that DbPoolLoggerTask's configureTasks is called. It registers the metrics reader
 * and the scheduled task as beans.
 */
package cn.com.torlario.icsp.commons.log.dbpool.config;

import cn.com.torlario.icsp.commons.log.dbpool.collect.DbPoolLoggerTask;
import cn.com.torlario.icsp.commons.log.dbpool.collect.LocalLogDbPoolMetricsEndpoint;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@ConditionalOnProperty(prefix = "application.log.dbpool", name = "enable", havingValue = "true", matchIfMissing = true)
@EnableScheduling
public class DbpoolConfig {

    /**
     * Both beans back off when the application already defines a bean of the same type.
     */
    @Bean
    @ConditionalOnMissingBean
    public LocalLogDbPoolMetricsEndpoint restLocalLogDbPoolMetricsEndpoint() {
        return new LocalLogDbPoolMetricsEndpoint();
    }

    @Bean
    @ConditionalOnMissingBean
    public DbPoolLoggerTask restDbPoolLoggerTask() {
        return new DbPoolLoggerTask();
    }

}
