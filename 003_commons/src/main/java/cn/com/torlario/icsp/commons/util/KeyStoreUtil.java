/*
 * Reads private keys, certificates and public keys from keystore files and X.509 certificate
 * files. The two FromJks methods load a JKS store with a store password, take a separate key
 * password, and wrap any failure in a plain Exception with the cause attached. The FromStore
 * methods go through loadKeyStoreFromJksPath, which picks the store type (the JVM default when
 * null) and lets exceptions through unchanged. They use the same password for both the store and
 * the key.
 */
package cn.com.torlario.icsp.commons.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * jks文件工具类
 */
public final class KeyStoreUtil {

    private static final String CERT_TYPE = "X.509";

    /**
     * 获取私钥证书
     * @param path
     * @param keyStorePwd
     * @param keyPwd
     * @param alias
     * @return
     * @throws Exception
     */
    public static PrivateKey getPrivateKeyFromJks(String path, String keyStorePwd, String keyPwd, String alias) throws Exception {

        FileInputStream jksInputStream = null;

        try {

            // The type is fixed to jks here. keyStorePwd checks the store's integrity at load, and
            // keyPwd decrypts the key entry.
            KeyStore keyStore = KeyStore.getInstance("jks");
            jksInputStream = new FileInputStream(new File(path));
            keyStore.load(jksInputStream, keyStorePwd.toCharArray());
            // getKey returns null for an unknown alias. An alias holding a key that is not a
            // private key makes the cast throw, which the catch then wraps.
            return (PrivateKey) keyStore.getKey(alias, keyPwd.toCharArray());

        } catch (Exception e) {
            throw new Exception("Failed to get private key, please check", e);
        } finally {
            if (jksInputStream != null)
                jksInputStream.close();
        }
    }

    public static X509Certificate getX509CertificateFromJks(String path, String keyStorePwd, String alias) throws Exception {

        FileInputStream jksInputStream = null;

        try {
            KeyStore keyStore = KeyStore.getInstance("jks");
            jksInputStream = new FileInputStream(new File(path));
            keyStore.load(jksInputStream, keyStorePwd.toCharArray());
            // Gives null when the alias has no certificate.
            return (X509Certificate) keyStore.getCertificate(alias);
        } catch (Exception e) {
            throw new Exception("Failed to get certificate, please check", e);
        } finally {
            if (jksInputStream != null)
                jksInputStream.close();
        }
    }

    /**
     * 从证书文件流取公钥
     */
    public static PublicKey getPublicKeyFromCert(String path) throws Exception {

        // The BouncyCastle provider is passed to this one call and is not registered with the JVM.
        CertificateFactory certificateFactory = CertificateFactory.getInstance(CERT_TYPE, new BouncyCastleProvider());

        FileInputStream certInputStream = new FileInputStream(path);

        Certificate certificate = certificateFactory.generateCertificate(certInputStream);

        certInputStream.close();

        return certificate.getPublicKey();
    }

    /**
     * 加载keyStore
     * @param jksPath
     * @param alias
     * @param storeType
     * @param passWord
     * @return
     * @throws Exception
     */
    public static KeyStore loadKeyStoreFromJksPath(String jksPath, String alias, String storeType, String passWord) throws Exception {
        char[] pw = passWord.toCharArray();
        // A null storeType falls back to KeyStore.getDefaultType().
        String type = null == storeType ? KeyStore.getDefaultType() : storeType;
        KeyStore keyStore = KeyStore.getInstance(type);
        try (InputStream is = new FileInputStream(jksPath)) {
            keyStore.load(is, pw);
        } catch (Exception e) {
            throw e;
        }
        return keyStore;
    }

    /**
     * 从密钥库文件取私钥
     */
    public static PrivateKey getPrivateKeyFromStore(String jksPath, String alias, String storeType, String passWord) throws Exception {
        KeyStore keyStore = KeyStoreUtil.loadKeyStoreFromJksPath(jksPath, alias, storeType, passWord);
        // The store password also serves as the key password, so this works only for stores where
        // the two are the same.
        return (PrivateKey) keyStore.getKey(alias, passWord.toCharArray());
    }

    /**
     * 从密钥库文件取公钥
     */
    public static PublicKey getPublicKeyFromStore(String jksPath, String alias, String storeType, String passWord) throws Exception {
        KeyStore keyStore = KeyStoreUtil.loadKeyStoreFromJksPath(jksPath, alias, storeType, passWord);
        // An alias without a certificate gives null here, and the next call then throws
        // NullPointerException.
        X509Certificate x509Certificate = (X509Certificate) keyStore.getCertificate(alias);
        return x509Certificate.getPublicKey();
    }
}
