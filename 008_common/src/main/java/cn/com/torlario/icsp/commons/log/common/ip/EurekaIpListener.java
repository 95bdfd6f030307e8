/*
 * Listens for Spring Boot's environment-prepared event and, if eureka.instance.ip-address is set,
 * makes that address the IP that CustomizedApplicationIP reports. JsonAppender reads that IP at
 * start() for its ip field.
 */
package cn.com.torlario.icsp.commons.log.common.ip;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;

public class EurekaIpListener implements ApplicationListener<ApplicationEnvironmentPreparedEvent>, Ordered {

    private static final Logger logger = LoggerFactory.getLogger(EurekaIpListener.class);
    private static final String ipParam = "eureka.instance.ip-address";

    @Override
    public void onApplicationEvent(ApplicationEnvironmentPreparedEvent event) {
        ConfigurableEnvironment environment = event.getEnvironment();
        String ip = environment.getProperty(ipParam);
        // With the property missing or empty, the IP is left as it was.
        if(StringUtils.isNotEmpty(ip)){
            logger.info("Use registered IP address:" + ip);
            CustomizedApplicationIP.updateIp(ip);
        }
    }

    @Override
    public int getOrder() {
        // Ten steps after the highest precedence, so it runs ahead of listeners with a lower
        // priority.
        return Ordered.HIGHEST_PRECEDENCE + 10;
    }
}
