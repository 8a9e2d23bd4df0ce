package app.eas.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;

import androidkeystore.AndroidKeyStoreProvider;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.tls.HeldCertificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreCipherTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void decryptsWithTheAesKeyThatTheKeystoreUnwraps() throws Exception {
        // What the device registers before the app runs.
        AndroidKeyStoreProvider.install();
        Security.addProvider(new BouncyCastleProvider());

        HeldCertificate rsa = new HeldCertificate.Builder().rsa2048().build();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.setEntry("SECRET_KEY_ALIAS",
                new KeyStore.PrivateKeyEntry(rsa.keyPair().getPrivate(), new Certificate[] {rsa.certificate()}), null);

        byte[] aesKey = new byte[16];
        new SecureRandom().nextBytes(aesKey);
        Cipher wrap = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
        wrap.init(Cipher.ENCRYPT_MODE, rsa.keyPair().getPublic());
        context.getSharedPreferences("SHARED_PREFENCE_NAME", Context.MODE_PRIVATE).edit()
                .putString("encrypted_key", Base64.encodeToString(wrap.doFinal(aesKey), Base64.DEFAULT))
                .commit();

        Cipher aes = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        for (String text : new String[] {"first secret", "zweites Geheimnis ✓"}) {
            String encrypted = Base64.encodeToString(aes.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
            assertEquals(text, KeyStoreCipher.getInstance().decrypt(encrypted, context));
        }
        assertNull(KeyStoreCipher.getInstance().decrypt(Base64.encodeToString("plain".getBytes(), Base64.DEFAULT), context));
    }
}
