/*
 * Reflection helpers that walk a class and its superclasses, stopping before Object, to find
 * fields and then read or write them on an object whatever their access modifiers. Lookups return
 * Field objects that the get and set methods then use. Access is forced on each call, and access
 * failures come back as IllegalStateException.
 */
package cn.com.torlario.icsp.commons.mapper.interceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 类BeanUtil.java的实现描述：拦截器使用的反射工具，读写实体字段（含父类字段）
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    /**
     * 获取类及其父类中声明的全部非静态字段
     *
     * @param clazz
     * @return
     */
    public static List<Field> findAllFields(final Class<?> clazz) {
        final List<Field> fields = new ArrayList<>();
        // Fields of the given class come first, then those of each superclass in turn. A null
        // class yields an empty list, and a field shadowed by a subclass appears twice.
        for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * 在类及其父类中按名称查找字段，找不到时返回null
     *
     * @param clazz
     * @param fieldName
     * @return
     */
    public static Field findFieldWithParent(final Class<?> clazz, final String fieldName) {
        // Unlike findAllFields, static fields also match here. The nearest class wins when names
        // repeat, and null is returned if no class declares the name.
        for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getName().equals(fieldName)) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * 设置对象的字段值
     *
     * @param target
     * @param field
     * @param value
     */
    public static void setFieldValue(final Object target, final Field field, final Object value) {
        try {
            // Access is forced every time so private fields work. A target of the wrong type still
            // throws IllegalArgumentException, which is not wrapped.
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set field " + field.getName(), e);
        }
    }

    /**
     * 获取对象的字段值
     *
     * @param field
     * @param target
     * @return
     */
    public static Object getFieldValue(final Field field, final Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }

    /**
     * 获取字段上的注解，不存在时返回null
     *
     * @param field
     * @param annotationClass
     * @return
     */
    public static <A extends Annotation> A findAnnotation(final Field field, final Class<A> annotationClass) {
        return field.getAnnotation(annotationClass);
    }
}
