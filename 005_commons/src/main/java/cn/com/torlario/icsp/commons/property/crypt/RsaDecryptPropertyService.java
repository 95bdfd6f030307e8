/*
 * Decrypts a Base64 configuration value through BCRSAUtil's private-key decryption, rethrowing any
 * failure as an IllegalStateException that keeps the cause.
 */
package cn.com.torlario.icsp.commons.property.crypt;

import cn.com.torlario.icsp.commons.util.BCRSAUtil;

/**
 * RSA解密：使用BCRSAUtil内置私钥解密Base64密文（密文由BCRSAUtil.encryptByPub生成）
 */
public class RsaDecryptPropertyService implements DecryptPropertyService {

    @Override
    public String decrypt(String encrypted) {
        try {
            return BCRSAUtil.decryptByPrivate(encrypted);
        } catch (Exception e) {
            throw new IllegalStateException("RSA解密配置项失败: " + e.getMessage(), e);
        }
    }
}
