/*
 * Registers the project's YuspSpringEncoder bean only when SpringEncoder, Feign's Util and
 * FeignAutoConfiguration are all on the classpath, and is ordered to be processed before
 * FeignAutoConfiguration.
 */
package cn.com.torlario.icsp.commons.config;

import cn.com.torlario.icsp.commons.mapper.YuspSpringEncoder;

import feign.Util;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;

@ConditionalOnClass({SpringEncoder.class, Util.class, FeignAutoConfiguration.class})
@AutoConfigureBefore(FeignAutoConfiguration.class)
public class FeignDefaultAutoConfiguration {
    /**
     * 注册自定义的 feign encoder
     *
     * @param messageConverters 消息转换器工厂，用于转换对应的数据
     * @return Encoder 返回对应的encoder
     */
    @Bean
    public YuspSpringEncoder yuspSpringEncoder(ObjectFactory<HttpMessageConverters> messageConverters) {
        // The encoder receives the ObjectFactory rather than a resolved HttpMessageConverters, so
        // the encoder decides when the converters are fetched.
        return new YuspSpringEncoder(messageConverters);
    }
}
