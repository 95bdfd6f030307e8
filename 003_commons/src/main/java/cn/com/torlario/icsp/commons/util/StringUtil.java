/*
 * Static string checks and conversions: emptiness, integer form, null-safe toString and splitting
 * through commons-lang.
 */
package cn.com.torlario.icsp.commons.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具类
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否为整数数字串，可带负号，例如 "57"、"-1"；null 与空串不是
     */
    public static boolean isNumeric(String str) {
        // Only ASCII digits, with an optional leading minus sign: "007" passes, while "+5", "1.0"
        // and " 5" fail. There is no length limit, so a value too large for long still passes.
        return isNotEmpty(str) && str.matches("-?\\d+");
    }

    /**
     * 对象转字符串，null 返回 null
     */
    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * 按分隔符拆分，去掉空项；null 返回 null
     */
    public static String[] split(String str, String separator) {
        // Each character of separator acts as a separator on its own, not the whole string;
        // adjacent separators yield no empty items.
        return StringUtils.split(str, separator);
    }
}
