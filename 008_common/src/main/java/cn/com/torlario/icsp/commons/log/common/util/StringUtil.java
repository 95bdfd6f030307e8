package cn.com.torlario.icsp.commons.log.common.util;

import java.util.UUID;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * A random UUID without its dashes, used as a log record id.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
