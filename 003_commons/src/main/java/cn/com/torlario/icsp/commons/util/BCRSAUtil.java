/*
 * Performs RSA encryption and decryption with PKCS#1 padding through the Bouncy Castle provider,
 * exchanging ciphertext as Base64 strings. A static initializer registers the provider and loads a
 * private and a public key serialized on the classpath. The String-based methods use these cached
 * keys, while the byte-array overloads rebuild a key from encoded bytes on each call.
 * createPublicKeyFile and createPrivateKeyFile write keys as serialized KeyRep objects, the same
 * form readKey reads back, so their files can be loaded by the initializer.
 */
package cn.com.torlario.icsp.commons.util;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyRep;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RSA加解密工具类
 */
public final class BCRSAUtil {

    private static final Logger logger = LoggerFactory.getLogger(BCRSAUtil.class);

    /**
     * Filled once by the static initializer and left null if loading fails; encryptByPub(String)
     * and encryptByPrivate(String) dereference them and then throw NullPointerException.
     */
    private static RSAPublicKey pubKey = null;
    private static RSAPrivateKey priKey = null;

    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so one call can encrypt at most the key size in bytes
     * minus 11, e.g. 245 bytes with a 2048-bit key; longer input makes doFinal throw.
     */
    private static final String DEFAULT_RSA_ALGORITHM = "RSA/None/PKCS1Padding";

    static {
        try {
            // The provider must be registered before any Cipher.getInstance(..., "BC") call. Both
            // key reads share this try, so a failure on the private key also leaves the public key
            // unloaded, and the error is only logged.
            Security.addProvider(new BouncyCastleProvider());

            priKey = (RSAPrivateKey) readKey("cert/pwd_private.key");

            pubKey = (RSAPublicKey) readKey("cert/pwd_public.key");
        } catch (Exception err) {
            logger.error(err.getMessage());
        }
    }

    private static Key readKey(String keyName) throws Exception {
        // getResourceAsStream returns null for a missing resource, which makes the
        // ObjectInputStream constructor throw; a stored KeyRep resolves to the real key object
        // during readObject, so the cast to Key holds.
        ObjectInputStream keyIn = new ObjectInputStream(BCRSAUtil.class.getClassLoader().getResourceAsStream(keyName));
        Key key = (Key) keyIn.readObject();
        keyIn.close();
        return key;
    }

    public static String decryptByPrivate(String content) throws Exception {
        // Reverses encryptByPub(String): it Base64-decodes, decrypts with the loaded private key,
        // then decodes the bytes with the platform default charset, which matches getBytes() only
        // when the default charset is the same.
        return new String(decrypt(priKey, Base64.decodeBase64(content)));
    }

    public static String encryptByPub(String key) throws Exception {
        return Base64.encodeBase64String(BCRSAUtil.encryptByPub(key.getBytes(), pubKey.getEncoded()));
    }

    public static byte[] decrypt(Key key, byte[] content) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(DEFAULT_RSA_ALGORITHM, "BC");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(content);
    }

    /**
     * 加密
     *
     * @param data     待加密数据
     * @param keyByte 公钥字节
     * @return
     * @throws Exception
     */
    public static byte[] encryptByPub(byte[] data, byte[] keyByte) throws Exception {
        try {

            // The key is rebuilt from its X.509 encoding on every call, so callers may pass any
            // public key and not only the loaded one.
            KeyFactory mykeyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec pub_spec = new X509EncodedKeySpec(keyByte);
            PublicKey publicKey = mykeyFactory.generatePublic(pub_spec);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(DEFAULT_RSA_ALGORITHM, "BC");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * 加密
     *
     * @param data         待加密数据
     * @param keyByteStr 公钥字符串
     * @return
     * @throws Exception
     */
    public static byte[] encryptByPub(byte[] data, String keyByteStr) throws Exception {
        return BCRSAUtil.encryptByPub(data, Base64.decodeBase64(keyByteStr));
    }

    public static String encryptByPrivate(String password) throws Exception {
        return Base64.encodeBase64String(BCRSAUtil.encryptByPrivate(password.getBytes(), priKey.getEncoded()));
    }

    /**
     * 加密
     *
     * @param data       待加密数据
     * @param keyByte    私钥字节
     * @return
     * @throws Exception
     */
    public static byte[] encryptByPrivate(byte[] data, byte[] keyByte) throws Exception {
        try {

            KeyFactory mykeyFactory = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec private_spec = new PKCS8EncodedKeySpec(keyByte);
            // Expects PKCS#8 bytes, the format getEncoded() gives for the loaded RSA private key.
            PrivateKey privateKey = mykeyFactory.generatePrivate(private_spec);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(DEFAULT_RSA_ALGORITHM, "BC");


            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * 加密
     *
     * @param data       待加密数据
     * @param keyByteStr 私钥字符串
     * @return
     * @throws Exception
     */
    public static byte[] encryptByPrivate(byte[] data, String keyByteStr) throws Exception {
        return BCRSAUtil.encryptByPrivate(data, Base64.decodeBase64(keyByteStr));
    }

    public static void createPublicKeyFile(PublicKey key, String filePath) throws Exception {
        //获取公钥参数，封装为KeyRep对象
        KeyRep pubKeyRep = new KeyRep(KeyRep.Type.PUBLIC, key.getAlgorithm(), key.getFormat(), key.getEncoded());
        // Serializing a KeyRep instead of the key lets readKey rebuild the key through KeyRep's
        // readResolve; the stream opens for overwrite and replaces any existing file.
        try (FileOutputStream fos = new FileOutputStream(filePath); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            //ObjectOutputStream包装文件输出字节流,将对象按序列化存放到文件
            oos.writeObject(pubKeyRep);
            oos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public static void createPrivateKeyFile(PrivateKey key, String filePath) throws Exception {
        //获取私钥参数，封装为KeyRep对象
        KeyRep priKeyRep = new KeyRep(KeyRep.Type.PRIVATE, key.getAlgorithm(), key.getFormat(), key.getEncoded());
        try (FileOutputStream fos = new FileOutputStream(filePath); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            //ObjectOutputStream包装文件输出字节流,将对象按序列化存放到文件
            oos.writeObject(priKeyRep);
            oos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

}
