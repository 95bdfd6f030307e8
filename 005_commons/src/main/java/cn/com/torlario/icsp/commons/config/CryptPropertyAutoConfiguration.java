/*
 * Registers property decryption beans only when application.decrypt.enabled is "true". The
 * resolver bean uses the name encryptablePropertyResolver, the bean name jasypt-spring-boot looks
 * for, so it takes the place of the library's default resolver. At most one DecryptPropertyService
 * is created, chosen by application.decrypt.type; a value other than RSA or DES creates none.
 */
package cn.com.torlario.icsp.commons.config;

import cn.com.torlario.icsp.commons.property.crypt.DecryptPropertyService;
import cn.com.torlario.icsp.commons.property.crypt.DesDecryptPropertyService;
import cn.com.torlario.icsp.commons.property.crypt.EncryptionPropertyResolver;
import cn.com.torlario.icsp.commons.property.crypt.RsaDecryptPropertyService;

import com.ulisesbocchio.jasyptspringboot.EncryptablePropertyResolver;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

/**
 * @Description: 敏感信息解密
 */
@ConditionalOnProperty(name = "application.decrypt.enabled", havingValue = "true")
public class CryptPropertyAutoConfiguration {

    @Bean(name="encryptablePropertyResolver")
    public EncryptablePropertyResolver encryptablePropertyResolver() {
        return new EncryptionPropertyResolver();
    }

    /**
     * Spring matches havingValue without regard to case, so "rsa" also selects this bean.
     */
    @Bean
    @ConditionalOnProperty(name = "application.decrypt.type", havingValue = "RSA")
    public DecryptPropertyService rsaDecryptPropertyService() {
        return new RsaDecryptPropertyService();
    }

    @Bean
    @ConditionalOnProperty(name = "application.decrypt.type", havingValue = "DES")
    public DecryptPropertyService desDecryptPropertyService() {
        return new DesDecryptPropertyService();
    }

}
