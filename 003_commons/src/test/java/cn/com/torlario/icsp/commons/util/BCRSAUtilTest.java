/*
 * Exercises BCRSAUtil's RSA helpers in both directions. The built-in pair encrypts with the public
 * key and decrypts with the private key. Text encrypted with the private key is reversed with the
 * public key read from the cert/pwd_public.key classpath resource. A 246-byte input, one over the
 * 256 − 11 = 245 bytes that PKCS#1 v1.5 allows for a 2048-bit key, must throw. The overloads that
 * take Base64 key text are checked with a freshly generated pair.
 */
package cn.com.torlario.icsp.commons.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ObjectInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;

import org.junit.Test;

public class BCRSAUtilTest {

    @Test
    public void builtInKeyPairRoundTrips() throws Exception {
        String cipherText = BCRSAUtil.encryptByPub("p@ssw0rd-密码");
        // Encrypting the same text twice gives different cipher texts because PKCS#1 v1.5
        // encryption padding holds random bytes, so tests can only compare after decryption.
        assertThat(cipherText).isNotEqualTo(BCRSAUtil.encryptByPub("p@ssw0rd-密码"));
        assertThat(BCRSAUtil.decryptByPrivate(cipherText)).isEqualTo("p@ssw0rd-密码");

        // The shipped public key is a serialized KeyRep as createPublicKeyFile writes it.
        PublicKey shippedPublic;
        // The resource is read with ObjectInputStream, so it has to be a Java-serialized key
        // object, not PEM or raw DER.
        try (ObjectInputStream in = new ObjectInputStream(getClass().getClassLoader().getResourceAsStream("cert/pwd_public.key"))) {
            shippedPublic = (PublicKey) in.readObject();
        }
        // encryptByPrivate returns Base64 text, which is decoded to raw bytes before the
        // byte-array decrypt overload takes it.
        byte[] signedLike = Base64.getDecoder().decode(BCRSAUtil.encryptByPrivate("token"));
        assertThat(new String(BCRSAUtil.decrypt(shippedPublic, signedLike))).isEqualTo("token");

        // PKCS#1 v1.5 on a 2048-bit key takes at most 245 bytes.
        assertThatThrownBy(() -> BCRSAUtil.encryptByPub(new String(new char[246]).replace('\0', 'x')))
                .isInstanceOf(Exception.class);
    }

    @Test
    public void explicitKeyOverloadsRoundTrip() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key allows at most 128 − 11 = 117 plain bytes, far more than the 5 bytes of
        // "hello".
        generator.initialize(1024);
        KeyPair kp = generator.generateKeyPair();
        byte[] data = "hello".getBytes();
        // getEncoded gives the X.509 SubjectPublicKeyInfo form for the public key and PKCS#8 for
        // the private key; both are Base64-encoded here because the String-key overloads take them
        // that way.
        String pubText = Base64.getEncoder().encodeToString(kp.getPublic().getEncoded());
        String priText = Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded());

        assertThat(BCRSAUtil.decrypt(kp.getPrivate(), BCRSAUtil.encryptByPub(data, pubText))).isEqualTo(data);
        assertThat(BCRSAUtil.decrypt(kp.getPublic(), BCRSAUtil.encryptByPrivate(data, priText))).isEqualTo(data);
    }
}
