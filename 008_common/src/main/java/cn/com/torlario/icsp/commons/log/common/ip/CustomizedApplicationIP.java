package cn.com.torlario.icsp.commons.log.common.ip;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the application's IP: the local host address, until EurekaIpListener puts the registered
 * one in its place.
 */
public class CustomizedApplicationIP {

    private static final Logger logger = LoggerFactory.getLogger(CustomizedApplicationIP.class);

    private static volatile String ip;

    static {
        // If the host cannot be resolved, ip stays null until a registered address is set.
        try {
            ip = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            logger.warn("", e);
        }
    }

    private CustomizedApplicationIP() {
    }

    public static String getIp() {
        return ip;
    }

    public static void updateIp(String newIp) {
        ip = newIp;
    }
}
