/*
 * Copies eureka.instance.ip-address, when it is set, into a new property source as
 * spring.cloud.client.ip-address, so both keys resolve to the same address while the environment
 * is prepared.
 */
package cn.com.torlario.icsp.commons.ip;

import java.util.LinkedHashMap;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

/**
 * 若配置了eureka.instance.ip-address，则将其同时作为spring.cloud.client.ip-address
 */
public class CloudIpEnvironmentPostProcessor implements EnvironmentPostProcessor, Ordered {

    private String ipProperty = "eureka.instance.ip-address";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        if (environment.containsProperty(ipProperty)) {
            String ipAddress = environment.getProperty(ipProperty);
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("spring.cloud.client.ip-address", ipAddress);
            MapPropertySource propertySource = new MapPropertySource("eurekaInstanceIp", map);
            // addLast gives the new source the lowest precedence, so a
            // spring.cloud.client.ip-address already defined elsewhere still wins.
            environment.getPropertySources().addLast(propertySource);
        }
    }

    @Override
    public int getOrder() {
        // Runs early among post-processors, eight steps after the highest precedence.
        return Ordered.HIGHEST_PRECEDENCE + 8;
    }
}
