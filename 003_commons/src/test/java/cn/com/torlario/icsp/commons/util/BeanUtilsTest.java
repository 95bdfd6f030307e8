/*
 * Checks BeanUtils' property lookup and setter calls on IcspSysHead. getFieldProperty answers
 * repeated lookups with the same cached PropertyDescriptor and returns null for an unknown name.
 * The cache is rebuilt after its soft reference is cleared. setFieldValueByWriteMethod calls the
 * property's setter, and ends in NullPointerException for a property with no setter or an unknown
 * name.
 */
package cn.com.torlario.icsp.commons.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.com.torlario.icsp.commons.web.rest.req.IcspSysHead;

import java.beans.PropertyDescriptor;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

import org.junit.Test;

public class BeanUtilsTest {

    @Test
    public void cachedDescriptorsAndWriteMethod() throws Exception {
        BeanUtils beanUtils = BeanUtils.getInstance();
        PropertyDescriptor pageNum = beanUtils.getFieldProperty(IcspSysHead.class, "pageNum");
        assertThat(pageNum.getPropertyType()).isEqualTo(Integer.class);
        // isSameAs proves the second lookup came from the cache rather than from a new
        // introspection.
        assertThat(beanUtils.getFieldProperty(IcspSysHead.class, "pageNum")).isSameAs(pageNum);
        assertThat(beanUtils.getFieldProperty(IcspSysHead.class, "noSuchField")).isNull();

        // as when memory runs short and the collector clears the soft reference
        Field cache = BeanUtils.class.getDeclaredField("propertyDescriptorCache");
        cache.setAccessible(true);
        ((SoftReference<?>) cache.get(beanUtils)).clear();
        // After the clear, the lookup must fill the cache again instead of failing on the empty
        // reference.
        assertThat(beanUtils.getFieldProperty(IcspSysHead.class, "pageNum").getPropertyType()).isEqualTo(Integer.class);

        IcspSysHead head = BeanUtils.newInstance(IcspSysHead.class);
        beanUtils.setFieldValueByWriteMethod(head, "pageNum", 3);
        assertThat(head.getPageNum()).isEqualTo(3);

        // "class" has the reader getClass but no writer, so no write method exists to call.
        assertThatThrownBy(() -> beanUtils.setFieldValueByWriteMethod(head, "class", Object.class))
                .isInstanceOf(NullPointerException.class);
        assertThatThrownBy(() -> beanUtils.setFieldValueByWriteMethod(head, "noSuchField", 1))
                .isInstanceOf(NullPointerException.class);
    }
}
