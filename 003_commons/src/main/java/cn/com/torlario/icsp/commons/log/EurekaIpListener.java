/*
 * Passes the eureka.instance.ip-address value to CustomizedApplicationIP when the environment is
 * prepared, so code that reads the IP from there gets the registered address.
 */
package cn.com.torlario.icsp.commons.log;

import cn.com.torlario.icsp.commons.log.common.ip.CustomizedApplicationIP;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;

/**
 * 获取eureka的IP监听器
 */
public class EurekaIpListener implements ApplicationListener<ApplicationEnvironmentPreparedEvent>, Ordered {

    private static final String ipParam = "eureka.instance.ip-address";

    @Override
    public void onApplicationEvent(ApplicationEnvironmentPreparedEvent event) {
        String ip = event.getEnvironment().getProperty(ipParam);
        // A null or empty value leaves the stored IP unchanged.
        if (StringUtils.isNotEmpty(ip)) {
            System.out.println("使用注册ip地址" + ip);
            CustomizedApplicationIP.updateIp(ip);
        }
    }

    @Override
    public int getOrder() {
        // Placed ten steps after the highest precedence, ahead of listeners with lower priority.
        return Ordered.HIGHEST_PRECEDENCE + 10;
    }
}
