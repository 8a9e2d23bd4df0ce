/*
 * Stand-in for the Android Keystore, a device service that a JVM does not have. install() does
 * what the device does before the app runs: it registers the "AndroidKeyStore" key store, held in
 * memory for the process, and the "AndroidKeyStoreBCWorkaround" RSA/ECB/PKCS1Padding cipher,
 * handed on to BouncyCastle.
 */
package androidkeystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidKeyStoreProvider extends Provider {

    private AndroidKeyStoreProvider(String name, String type, String algorithm, String className) {
        super(name, "1.0", "Stand-in for the Android Keystore");
        putService(new Service(this, type, algorithm, className, null, null));
    }

    public static void install() {
        Security.addProvider(new AndroidKeyStoreProvider(
                "AndroidKeyStore", "KeyStore", "AndroidKeyStore", Entries.class.getName()));
        Security.addProvider(new AndroidKeyStoreProvider(
                "AndroidKeyStoreBCWorkaround", "Cipher", "RSA/ECB/PKCS1Padding",
                "org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi$PKCS1v1_5Padding"));
    }

    /**
     * The key pairs of the process, shared by every "AndroidKeyStore" instance as on a device. An
     * entry is read without a password; only what the app uses is there.
     */
    public static final class Entries extends KeyStoreSpi {

        private static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            return ENTRIES.get(alias);
        }

        @Override
        public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection) {
            ENTRIES.put(alias, (KeyStore.PrivateKeyEntry) entry);
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // The entries live in memory; there is nothing to load.
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Enumeration<String> engineAliases() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int engineSize() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
