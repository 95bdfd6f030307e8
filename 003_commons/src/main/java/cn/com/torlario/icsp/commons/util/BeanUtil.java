/*
 * Reflection helper that reads a field, even a private one, declared on a named class within an
 * object's class hierarchy.
 */
package cn.com.torlario.icsp.commons.util;

import java.lang.reflect.Field;

/**
 * 对象反射工具类
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    /**
     * 当对象的类为指定类或其子类时，读取该类中指定名称字段的值，否则返回 null
     *
     * @param obj       对象
     * @param className 声明字段的类名
     * @param fieldName 字段名
     * @return 字段值
     */
    public static Object getObjectFieldValue(Object obj, String className, String fieldName) {
        if (obj == null) {
            return null;
        }
        // Walks from the runtime class up towards Object, because getDeclaredField only sees
        // fields of that exact class; passing the parent's name for a subclass instance reads the
        // parent's field.
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            if (clazz.getName().equals(className)) {
                try {
                    Field field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field.get(obj);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
