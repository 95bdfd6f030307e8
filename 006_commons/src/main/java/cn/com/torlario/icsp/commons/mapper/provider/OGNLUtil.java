/*
 * Static helpers callable from MyBatis OGNL expressions and from interceptors: one tells simple
 * values apart from beans, the other turns a comma-separated key string into typed values.
 */
package cn.com.torlario.icsp.commons.mapper.provider;

import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.util.ClassUtils;

/**
 * 类OGNLUtil.java的实现描述：供动态SQL中OGNL表达式（@类名@方法）及拦截器调用的工具方法
 */
public final class OGNLUtil {

    private OGNLUtil() {
    }

    /**
     * 判断参数是否为简单数据类型（基本类型及其包装类、字符串、日期、枚举）
     *
     * @param parameter
     * @return
     */
    public static boolean isBasic(Object parameter) {
        if (parameter == null) {
            return false;
        }
        // Character and Boolean pass through the wrapper check, and Date, java.time types and
        // enums count as simple too; null does not.
        return ClassUtils.isPrimitiveOrWrapper(parameter.getClass()) || parameter instanceof CharSequence
                || parameter instanceof Number || parameter instanceof Date || parameter instanceof Temporal
                || parameter instanceof Enum;
    }

    /**
     * 将逗号分隔的主键字符串转换为指定类型的列表
     *
     * @param className 主键的Java类型
     * @param ids 逗号分隔的主键字符串
     * @return
     */
    public static List<Object> toList(String className, String ids) {
        final Class<?> type;
        try {
            type = ClassUtils.forName(className, OGNLUtil.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown primary key type " + className, e);
        }
        final List<Object> list = new ArrayList<>();
        // Each piece is trimmed, then converted by Spring's shared conversion service, so "100,
        // 101" with java.lang.Long gives [100, 101]. A piece that will not convert throws.
        for (String id : ids.split(",")) {
            list.add(DefaultConversionService.getSharedInstance().convert(id.trim(), type));
        }
        return list;
    }
}
