/*
 * Builds the OkHttpClient for Feign when feign.okhttp.enabled is not "false", which
 * DefaultEnvironmentPostProcessor defaults to true. Because this class is processed before
 * FeignAutoConfiguration, its client bean already exists when Feign looks for one, so Feign uses
 * this client instead of building its own. Every outgoing call passes through a
 * TokenCopyInterceptor built with the application name. The timeouts are fixed fields and are not
 * read from configuration.
 */
package cn.com.torlario.icsp.commons.config;

import cn.com.torlario.icsp.commons.interceptor.TokenCopyInterceptor;

import feign.Feign;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.context.annotation.Bean;

@ConditionalOnClass({Feign.class, FeignAutoConfiguration.class, Interceptor.class})
@AutoConfigureBefore(FeignAutoConfiguration.class)
@ConditionalOnProperty("feign.okhttp.enabled")
public class OkHttpAutoConfiguration {
    private static final Logger logger = LoggerFactory.getLogger(OkHttpAutoConfiguration.class);
    // Timeouts in milliseconds: 60 s read, 60 s connect and 120 s write.
    private int feignOkHttpReadTimeout = 60000;
    private int feignConnectTimeout = 60000;
    private int feignWriteTimeout = 120000;
    @Value("${spring.application.name}")
    private String appName;

    @Bean
    public OkHttpClient okHttpClient() {
        logger.info("自动配置>> okHttpClient配置完成");
        return new OkHttpClient.Builder()
                .readTimeout(feignOkHttpReadTimeout, TimeUnit.MILLISECONDS)//设置读取超时时间
                .connectTimeout(feignConnectTimeout, TimeUnit.MILLISECONDS)//设置连接超时时间
                .writeTimeout(feignWriteTimeout, TimeUnit.MILLISECONDS)//设置写的超时时间
                .connectionPool(new ConnectionPool())//连接池
                .addInterceptor(tokenCopyInterceptor())
                .build();
    }

    @Bean
    public TokenCopyInterceptor tokenCopyInterceptor() {
        logger.info("自动配置>> OKhttp自动化配置拦截器完成");
        // appName comes from spring.application.name with no default, so resolution fails at
        // startup if that property is missing.
        return new TokenCopyInterceptor(appName);
    }
}
