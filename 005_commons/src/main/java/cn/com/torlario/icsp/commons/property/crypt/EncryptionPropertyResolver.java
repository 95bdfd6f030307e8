/*
 * Resolves property values for jasypt-spring-boot. A value that starts with ENC( and ends with )
 * after trimming has its inner text decrypted by the DecryptPropertyService bean. Any other value,
 * including null, comes back unchanged. The bean is looked up lazily from the BeanFactory given
 * through setBeanFactory, so that call must come before the first encrypted value is resolved.
 */
package cn.com.torlario.icsp.commons.property.crypt;

import com.ulisesbocchio.jasyptspringboot.EncryptablePropertyResolver;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * 敏感配置解析：形如ENC(密文)的配置值交给DecryptPropertyService解密，其余原样返回
 *
 * @Description: 配置解析发生在容器早期，解密服务在首次遇到密文时才从容器中取得
 */
public class EncryptionPropertyResolver implements EncryptablePropertyResolver, BeanFactoryAware {

    private static final String PREFIX = "ENC(";
    private static final String SUFFIX = ")";

    private BeanFactory beanFactory;

    /**
     * Holds the bean after the first lookup; volatile so other threads read the stored reference.
     */
    private volatile DecryptPropertyService decryptPropertyService;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }

    @Override
    public String resolvePropertyValue(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (!trimmed.startsWith(PREFIX) || !trimmed.endsWith(SUFFIX)) {
            // Returns the value as given, untrimmed, so whitespace around plain values is kept.
            return value;
        }
        // Example: " ENC(abc) " trims to "ENC(abc)", and dropping the 4-character prefix and
        // 1-character suffix leaves "abc".
        String encrypted = trimmed.substring(PREFIX.length(), trimmed.length() - SUFFIX.length());
        return getDecryptPropertyService().decrypt(encrypted);
    }

    private DecryptPropertyService getDecryptPropertyService() {
        if (decryptPropertyService == null) {
            // getBean fails when there is no DecryptPropertyService bean, or more than one.
            decryptPropertyService = beanFactory.getBean(DecryptPropertyService.class);
        }
        return decryptPropertyService;
    }
}
