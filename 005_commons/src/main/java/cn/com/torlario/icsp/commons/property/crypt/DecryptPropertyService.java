package cn.com.torlario.icsp.commons.property.crypt;

/**
 * 配置项解密服务
 *
 * @Description: 由application.decrypt.type选择实现（RSA、DES）
 */
public interface DecryptPropertyService {

    /**
     * 解密
     *
     * @param encrypted 密文（ENC(...)括号内的内容）
     * @return 明文
     */
    String decrypt(String encrypted);
}
