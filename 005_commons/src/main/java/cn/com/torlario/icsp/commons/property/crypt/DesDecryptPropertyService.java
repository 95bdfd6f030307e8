/*
 * Decrypts a Base64 configuration value with DES, building the key from the UTF-8 bytes of a
 * shared constant on every call. Any failure in building the key, decoding or decrypting is
 * rethrown as an IllegalStateException that keeps the cause.
 */
package cn.com.torlario.icsp.commons.property.crypt;

import cn.com.torlario.icsp.commons.constants.RequestHeadConstants;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * DES解密：密钥为RequestHeadConstants.ENCRYPT_KEY（取其UTF-8字节的前8位），密文为Base64编码的DES/ECB/PKCS5Padding结果
 */
public class DesDecryptPropertyService implements DecryptPropertyService {

    private static final String ALGORITHM = "DES";

    @Override
    public String decrypt(String encrypted) {
        try {
            // DESKeySpec reads only the first 8 bytes and throws InvalidKeyException when fewer
            // are given.
            DESKeySpec keySpec = new DESKeySpec(RequestHeadConstants.ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8));
            // A bare "DES" takes the provider's default mode and padding, which is ECB with PKCS5
            // padding on the standard JDK provider.
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec));
            return new String(cipher.doFinal(Base64.decodeBase64(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Unchecked, so a value that cannot be decrypted stops the caller instead of yielding
            // text.
            throw new IllegalStateException("DES解密配置项失败: " + e.getMessage(), e);
        }
    }
}
