/*
 * Static helpers for filling {} placeholders in messages and for null-or-empty checks on
 * collections, maps and arrays.
 */
package cn.com.torlario.icsp.commons.util;

import java.util.Collection;
import java.util.Map;

/**
 * 公共工具类
 */
public final class CommonUtil {

    private static final String PLACEHOLDER = "{}";

    private CommonUtil() {
    }

    /**
     * 按顺序用参数替换消息中的 {} 占位符，参数不足时保留剩余占位符，例如 ("参数[{}]必填", "name") 得到 "参数[name]必填"
     *
     * @param messagePattern 消息模板
     * @param argArray       参数，可为 null
     * @return 格式化后的消息
     */
    public static String formatMessage(String messagePattern, Object... argArray) {
        if (messagePattern == null || argArray == null || argArray.length == 0) {
            return messagePattern;
        }
        // The extra 16 characters are only an initial capacity; the builder grows when the
        // arguments are longer.
        StringBuilder sb = new StringBuilder(messagePattern.length() + 16);
        int from = 0;
        for (Object arg : argArray) {
            // Example: "{} and {}" with ("a") finds {} at 0, appends "a" and sets from to 2; the
            // loop ends, and the tail " and {}" gives "a and {}". For "only {}" with ("a", "b"),
            // the second search finds nothing and breaks.
            int index = messagePattern.indexOf(PLACEHOLDER, from);
            if (index < 0) {
                break;
            }
            // append(Object) writes a null argument as the text "null".
            sb.append(messagePattern, from, index).append(arg);
            from = index + PLACEHOLDER.length();
        }
        return sb.append(messagePattern.substring(from)).toString();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean nonNullOrEmpty(Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean nonNullOrEmpty(Map<?, ?> map) {
        return !isNullOrEmpty(map);
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean nonNullOrEmpty(Object[] array) {
        return !isNullOrEmpty(array);
    }
}
