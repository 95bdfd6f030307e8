/*
 * Offers a process-wide singleton that looks up JavaBeans property descriptors by class and name
 * and invokes their setters. Descriptors are cached per class in a ConcurrentHashMap held through
 * a SoftReference, so memory pressure can drop the whole cache, after which getFieldProperty
 * starts a new one. setFieldValueByWriteMethod goes through that lookup before calling the setter
 * reflectively.
 */
package cn.com.torlario.icsp.commons.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.lang.NonNull;

public final class BeanUtils {

    private SoftReference<Map<Class<?>, Map<String, PropertyDescriptor>>> propertyDescriptorCache;

    private BeanUtils() {
        this.propertyDescriptorCache = new SoftReference<>(new ConcurrentHashMap<>());
    }

    public BeanInfo getBeanInfo(Class<?> clz) throws IntrospectionException {
        return Introspector.getBeanInfo(clz);
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor.
     */
    public static <T> T newInstance(Class<T> clz) throws IllegalAccessException, InstantiationException {
        return clz.newInstance();
    }

    public PropertyDescriptor getFieldProperty(Class<?> clz, @NonNull String fieldName) throws IntrospectionException {
        Map<Class<?>, Map<String, PropertyDescriptor>> propertyDescriptorCache = this.propertyDescriptorCache.get();
        // The garbage collector may clear the soft reference; the cache then starts afresh.
        if (propertyDescriptorCache == null) {
            propertyDescriptorCache = new ConcurrentHashMap<>();
            this.propertyDescriptorCache = new SoftReference<>(propertyDescriptorCache);
        }

        Map<String, PropertyDescriptor> descriptorMap = propertyDescriptorCache.get(clz);
        // A class is introspected again both when it is uncached and when the requested name is
        // absent, so repeated lookups of a name the class lacks introspect every time and return
        // null.
        if (descriptorMap == null || descriptorMap.get(fieldName) == null) {
            descriptorMap = new ConcurrentHashMap<>();
            PropertyDescriptor[] propertyDescriptors = getBeanInfo(clz).getPropertyDescriptors();
            Map<String, PropertyDescriptor> finalDescriptorMap = descriptorMap;
            Arrays.stream(propertyDescriptors).forEach(descriptor -> {
                finalDescriptorMap.put(descriptor.getName(), descriptor);
            });
            propertyDescriptorCache.put(clz, descriptorMap);
        }

        return descriptorMap.get(fieldName);
    }

    public void setFieldValueByWriteMethod(Object obj, @NonNull String fieldName, Object value)
            throws IntrospectionException, InvocationTargetException, IllegalAccessException {
        // fieldName must name a property with a setter; a missing property or a read-only one
        // leaves a null to dereference and throws NullPointerException.
        PropertyDescriptor propertyDescriptor = getFieldProperty(obj.getClass(), fieldName);
        propertyDescriptor.getWriteMethod().invoke(obj, value);
    }

    public static BeanUtils getInstance() {
        return BeanUtilsHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, which gives lazy creation
     * without explicit locking.
     */
    private static class BeanUtilsHolder {
        private static BeanUtils instance = new BeanUtils();
    }
}
