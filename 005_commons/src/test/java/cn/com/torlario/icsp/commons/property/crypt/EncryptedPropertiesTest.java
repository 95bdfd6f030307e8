/*
 * Starts a small Spring context with Jasypt and the crypt-property auto-configuration, gives it
 * ENC(...) wrapped properties, and checks that both injected fields and the Environment see the
 * plaintext. RSA values are made with the public-key helper and DES values with the local des()
 * helper. A value that cannot be decrypted must make the context fail to start.
 */
package cn.com.torlario.icsp.commons.property.crypt;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.torlario.icsp.commons.config.CryptPropertyAutoConfiguration;
import cn.com.torlario.icsp.commons.constants.RequestHeadConstants;
import cn.com.torlario.icsp.commons.util.BCRSAUtil;

import com.ulisesbocchio.jasyptspringboot.JasyptSpringBootAutoConfiguration;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

public class EncryptedPropertiesTest {

    /**
     * The runner is immutable, so each withPropertyValues call below returns a new runner and the
     * RSA and DES settings never leak between runs. Decryption is switched on here for every test.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(PropertyPlaceholderAutoConfiguration.class,
                    JasyptSpringBootAutoConfiguration.class, CryptPropertyAutoConfiguration.class))
            .withUserConfiguration(Settings.class)
            .withPropertyValues("application.decrypt.enabled=true", "db.plain=ENC-less value");

    @Test
    public void encryptedSettingsReachTheHostDecrypted() throws Exception {
        // Wraps fresh RSA ciphertext in ENC(...), so the property source must unwrap and decrypt
        // it before @Value injection and before the Environment lookup.
        runner.withPropertyValues("application.decrypt.type=RSA", "db.password=ENC(" + BCRSAUtil.encryptByPub("s3cret-rsa") + ")")
                .run(context -> {
                    assertThat(context.getBean(Settings.class).password).isEqualTo("s3cret-rsa");
                    assertThat(context.getEnvironment().getProperty("db.password")).isEqualTo("s3cret-rsa");
                    // db.plain starts with ENC but lacks the ENC( wrapper, so it must pass through
                    // unchanged.
                    assertThat(context.getBean(Settings.class).plain).isEqualTo("ENC-less value");
                });
        runner.withPropertyValues("application.decrypt.type=DES", "db.password=ENC(" + des("s3cret-des") + ")")
                .run(context -> {
                    assertThat(context.getBean(Settings.class).password).isEqualTo("s3cret-des");
                    // Choosing type DES must register the DES implementation of the decrypt
                    // service.
                    assertThat(context.getBean(DecryptPropertyService.class)).isInstanceOf(DesDecryptPropertyService.class);
                });
    }

    @Test
    public void aValueThatDoesNotDecryptStopsTheStart() {
        runner.withPropertyValues("application.decrypt.type=DES", "db.password=ENC(bm90LWRlcw==)")
                .run(context -> assertThat(context).hasFailed());
    }

    /**
     * Encrypts with the JCE default DES transformation, keyed by the first eight bytes of the
     * shared key constant (DESKeySpec reads only those), then Base64-encodes the ciphertext so it
     * can go inside ENC(...).
     */
    private static String des(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(RequestHeadConstants.ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8))));
        return Base64.encodeBase64String(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static class Settings {
        @Value("${db.password}")
        String password;
        @Value("${db.plain}")
        String plain;
    }
}
