/*
 * Creates a RequestHystrixConcurrencyStrategy bean when the Hystrix classes are on the classpath
 * and feign.hystrix.enabled is set to anything other than "false". This class only creates the
 * bean; nothing here registers it with Hystrix's plugin system.
 */
package cn.com.torlario.icsp.commons.config;

import cn.com.torlario.icsp.commons.hystrix.RequestHystrixConcurrencyStrategy;

import com.netflix.hystrix.Hystrix;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

/**
 * @Description: 重写hystrix的线程池隔离策略
 */
@ConditionalOnClass({Hystrix.class
                , HystrixConcurrencyStrategy.class
                , HystrixCommand.class})
@ConditionalOnProperty("feign.hystrix.enabled")
public class HystrixPluginsAutoConfiguration {

    // The bean name is the method name, RequestHystrixConcurrencyStrategy.
    @Bean
    RequestHystrixConcurrencyStrategy RequestHystrixConcurrencyStrategy() {
        return new RequestHystrixConcurrencyStrategy();
    }

}
