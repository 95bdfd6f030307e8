/*
 * Registers TraceLoggerSender under the bean name zipkinSender, so that Sleuth's Zipkin reporting
 * writes spans to the log. The whole configuration applies only when no Sender bean already exists
 * and application.log.trace.enable is true or absent. It also turns on binding of
 * ZipkinSenderProperties.
 */
package cn.com.torlario.icsp.commons.log.trace.config;

import cn.com.torlario.icsp.commons.log.trace.collect.TraceLoggerSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.sleuth.zipkin2.ZipkinAutoConfiguration;
import org.springframework.cloud.sleuth.zipkin2.ZipkinProperties;
import org.springframework.cloud.sleuth.zipkin2.ZipkinRestTemplateCustomizer;
import org.springframework.cloud.sleuth.zipkin2.sender.ZipkinSenderProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import zipkin2.Span;
import zipkin2.codec.BytesEncoder;
import zipkin2.reporter.Sender;

/**
 * @Description: SPAN数据实时监控和采集配置类
 */
//@EnableConfigurationProperties根据参数提供的内容允许用户选择指定的配置属性类，
//@EnableConfigurationProperties注解的参数指定了要使用的配置属性类为ZipkinSenderProperties。
@Configuration
// Sleuth's reporter takes the Sender named zipkinSender; its backwards-compatibility reporter must
// be decided before this Sender exists, and its own zipkinSender after.
@AutoConfigureAfter(name = "org.springframework.cloud.sleuth.zipkin2.ZipkinBackwardsCompatibilityAutoConfiguration")
@AutoConfigureBefore(ZipkinAutoConfiguration.class)
@ConditionalOnMissingBean(Sender.class)
@EnableConfigurationProperties({ZipkinSenderProperties.class})
@ConditionalOnProperty(
        prefix = "application.log.trace",
        name = {"enable"},
        havingValue = "true",
        matchIfMissing = true
)
public class TraceRestTemplateConfig {

    // 使用本地日志对象的定义方式
    private final Logger log = LoggerFactory.getLogger(TraceRestTemplateConfig.class);

    // Without arguments, the method-level condition matches on the return type Sender, so any
    // other Sender bean suppresses this one.
    @Bean("zipkinSender")
    @ConditionalOnMissingBean
    public Sender restTraceLoggerSender(ZipkinProperties zipkin, ZipkinRestTemplateCustomizer zipkinRestTemplateCustomizer) {
        log.info("begin restTemplateSender create object TraceLogRestTemplateSender!");
        // The encoder from the Zipkin properties sets the encoding that the sender reports and
        // uses to join spans.
        BytesEncoder<Span> bytesEncoder = zipkin.getEncoder();
        // The sender is built from the encoder only; no RestTemplate is given to it.
        return new TraceLoggerSender(null, zipkin.getBaseUrl(), bytesEncoder);
    }
}
