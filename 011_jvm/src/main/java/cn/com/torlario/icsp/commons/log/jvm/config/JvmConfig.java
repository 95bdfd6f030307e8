/*
 * Registers the local log-metrics endpoint and the JVM logger task as Spring beans, but only when
 * application.log.jvm.enable is "true" or not set at all. @EnableScheduling switches on processing
 * of @Scheduled methods in this context. Both bean methods depend on no bean of their return type
 * existing yet, so an application-defined bean of that type replaces the default.
 */
package cn.com.torlario.icsp.commons.log.jvm.config;

import cn.com.torlario.icsp.commons.log.jvm.collect.JvmLoggerTask;
import cn.com.torlario.icsp.commons.log.jvm.collect.LocalLogMetricsEndpoint;
import cn.com.torlario.icsp.commons.log.jvm.collect.LocalLogMetricsEndpointImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Jvm配置类，用于注入业务所需要的bean。
 */
@Configuration
@ConditionalOnProperty(prefix = "application.log.jvm", name = "enable", havingValue = "true", matchIfMissing = true)
@EnableScheduling
public class JvmConfig {

    private final Logger log = LoggerFactory.getLogger(JvmConfig.class);

    /**
     * 注入本地日志metric收集服务
     * @return LocalLogMetricsEndpointImpl.class
     */
    @Bean
    @ConditionalOnMissingBean
    public LocalLogMetricsEndpoint restLocalLogMetricsEndpoint() {
        this.log.info("初始化LocalLogMetricsEndpoint");
        // The declared return type is the interface, so any existing LocalLogMetricsEndpoint bean,
        // of whatever class, suppresses this one.
        return new LocalLogMetricsEndpointImpl();
    }

    /**
     * 注入jvm日志定时任务
     * @return JvmLoggerTask.class
     */
    @Bean
    @ConditionalOnMissingBean
    public JvmLoggerTask restJvmLoggerTask() {
        this.log.info("初始化JvmLoggerTask");
        return new JvmLoggerTask();
    }
}
