/*
 * Formats the current time with the default pattern yyyy-MM-dd HH:mm:ss.
 */
package cn.com.torlario.icsp.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public final class DateUtil {

    /**
     * 默认日期时间格式
     */
    public static final String DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * 以默认格式返回当前日期时间
     */
    public static String formatDateTimeByDef() {
        // A new SimpleDateFormat on each call, because that class is not thread-safe; it uses the
        // JVM's default time zone.
        return new SimpleDateFormat(DEFAULT_DATE_TIME_FORMAT).format(new Date());
    }
}
