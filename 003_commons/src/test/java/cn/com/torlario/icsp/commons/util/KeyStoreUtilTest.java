/*
 * Builds a self-signed certificate for a fresh RSA key with Bouncy Castle's V1 generator. The key
 * is saved under two aliases in a JKS file and the certificate as a DER file, and KeyStoreUtil
 * reads them back. getPrivateKeyFromJks takes separate store and key passwords, while
 * getPrivateKeyFromStore and getPublicKeyFromStore work only for the alias whose key password
 * equals the store password. A wrong store password is wrapped in an exception with a fixed
 * message and an IOException cause. A key locked with another password ends in
 * UnrecoverableKeyException, and a missing alias in NullPointerException.
 */
package cn.com.torlario.icsp.commons.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyStoreUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    @SuppressWarnings("deprecation")
    public void jksStoreAndCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair kp = generator.generateKeyPair();
        X509V1CertificateGenerator certGen = new X509V1CertificateGenerator();
        X500Principal dn = new X500Principal("CN=icsp-test");
        certGen.setSerialNumber(BigInteger.ONE);
        certGen.setIssuerDN(dn);
        certGen.setSubjectDN(dn);
        // Validity runs from one minute before now to 86,400,000 ms (24 hours) after, so the
        // certificate is valid for the whole test even with small clock differences.
        certGen.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
        certGen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000));
        certGen.setPublicKey(kp.getPublic());
        certGen.setSignatureAlgorithm("SHA256WithRSA");
        X509Certificate cert = certGen.generate(kp.getPrivate());

        // "same" is locked with the store password, "own" with a key password of its own.
        KeyStore store = KeyStore.getInstance("JKS");
        // KeyStore.load with null input initializes an empty store; a keystore must be loaded
        // before setKeyEntry can be called.
        store.load(null, null);
        store.setKeyEntry("same", kp.getPrivate(), "storepw".toCharArray(), new Certificate[] {cert});
        // Both aliases hold the same private key, so each lookup can be compared with
        // kp.getPrivate whichever alias it reads.
        store.setKeyEntry("own", kp.getPrivate(), "keypw".toCharArray(), new Certificate[] {cert});
        File jks = tmp.newFile("test.jks");
        try (FileOutputStream out = new FileOutputStream(jks)) {
            // "storepw" guards the whole file; only the "same" entry also opens with it, while
            // "own" needs "keypw".
            store.store(out, "storepw".toCharArray());
        }
        File der = tmp.newFile("test.cer");
        Files.write(der.toPath(), cert.getEncoded());
        String path = jks.getPath();

        // The store opens with "storepw" and the "own" entry unlocks with the separate "keypw".
        assertThat(KeyStoreUtil.getPrivateKeyFromJks(path, "storepw", "keypw", "own")).isEqualTo(kp.getPrivate());
        assertThat(KeyStoreUtil.getX509CertificateFromJks(path, "storepw", "own")).isEqualTo(cert);
        // Compared by encoded bytes, which holds whatever PublicKey class the certificate parser
        // returns.
        assertThat(KeyStoreUtil.getPublicKeyFromCert(der.getPath()).getEncoded()).isEqualTo(kp.getPublic().getEncoded());
        assertThat(KeyStoreUtil.getPrivateKeyFromStore(path, "same", "JKS", "storepw")).isEqualTo(kp.getPrivate());
        assertThat(KeyStoreUtil.getPublicKeyFromStore(path, "same", "JKS", "storepw")).isEqualTo(kp.getPublic());

        // A JKS store checks its password on load and throws IOException on a mismatch;
        // KeyStoreUtil wraps that in its own exception with the cause kept.
        assertThatThrownBy(() -> KeyStoreUtil.getPrivateKeyFromJks(path, "wrong", "keypw", "own"))
                .hasMessage("Failed to get private key, please check").hasCauseInstanceOf(java.io.IOException.class);
        // The Store variants unlock the key with the store password, which fails for "own" because
        // it is locked with "keypw".
        assertThatThrownBy(() -> KeyStoreUtil.getPrivateKeyFromStore(path, "own", "JKS", "storepw"))
                .isInstanceOf(UnrecoverableKeyException.class);
        // An alias that is not in the store ends in a NullPointerException rather than a dedicated
        // error.
        assertThatThrownBy(() -> KeyStoreUtil.getPublicKeyFromStore(path, "missing", "JKS", "storepw"))
                .isInstanceOf(NullPointerException.class);
    }
}
