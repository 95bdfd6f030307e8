/*
 * Checks that the Eureka instance IP is copied into spring.cloud.client.ip-address by
 * CloudIpEnvironmentPostProcessor and then picked up by EurekaIpListener as the application IP.
 * Both classes must be registered in spring.factories. A value the host already set for the client
 * IP must survive the copy.
 */
package cn.com.torlario.icsp.commons.ip;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.torlario.icsp.commons.log.common.ip.CustomizedApplicationIP;
import cn.com.torlario.icsp.commons.log.common.ip.EurekaIpListener;

import java.util.Collections;

import org.junit.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.context.ApplicationListener;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.support.SpringFactoriesLoader;

public class CloudIpEnvironmentPostProcessorTest {

    // Any address will do: nothing connects to it.
    private static final String IP = "10.1.2.3";

    @Test
    public void eurekaIpBecomesCloudClientIpAndApplicationIp() {
        assertThat(SpringFactoriesLoader.loadFactoryNames(EnvironmentPostProcessor.class, null))
                .contains(CloudIpEnvironmentPostProcessor.class.getName());
        assertThat(SpringFactoriesLoader.loadFactoryNames(ApplicationListener.class, null))
                .contains(EurekaIpListener.class.getName());
        StandardEnvironment env = new StandardEnvironment();
        SpringApplication application = new SpringApplication();
        // The IP holder is static and shared, so it is reset to a known value first.
        CustomizedApplicationIP.updateIp("127.0.0.1");
        // With no Eureka property in the environment, the listener leaves the IP unchanged.
        new EurekaIpListener().onApplicationEvent(new ApplicationEnvironmentPreparedEvent(application, new String[0], env));
        assertThat(CustomizedApplicationIP.getIp()).isEqualTo("127.0.0.1");

        env.getPropertySources().addFirst(new MapPropertySource("eureka", Collections.singletonMap("eureka.instance.ip-address", (Object) IP)));
        // Copies eureka.instance.ip-address into spring.cloud.client.ip-address.
        new CloudIpEnvironmentPostProcessor().postProcessEnvironment(env, application);
        assertThat(env.getProperty("spring.cloud.client.ip-address")).isEqualTo(IP);
        // The listener now finds the copied address and stores it as the application IP.
        new EurekaIpListener().onApplicationEvent(new ApplicationEnvironmentPreparedEvent(application, new String[0], env));
        assertThat(CustomizedApplicationIP.getIp()).isEqualTo(IP);

        // A value the host already set wins over the copied one.
        StandardEnvironment hostSet = new StandardEnvironment();
        hostSet.getPropertySources().addFirst(new MapPropertySource("host", Collections.singletonMap("spring.cloud.client.ip-address", (Object) "127.0.0.1")));
        hostSet.getPropertySources().addFirst(new MapPropertySource("eureka", Collections.singletonMap("eureka.instance.ip-address", (Object) IP)));
        // Even with the Eureka source added first, the host's existing client IP is kept.
        new CloudIpEnvironmentPostProcessor().postProcessEnvironment(hostSet, application);
        assertThat(hostSet.getProperty("spring.cloud.client.ip-address")).isEqualTo("127.0.0.1");
    }
}
