/*
 * Decrypts Base64 text with an AES key that is itself kept RSA-encrypted in shared preferences and
 * unwrapped with a private key from the Android keystore. decrypt drives the chain: loadAesKey
 * reads and Base64-decodes the wrapped key, and rsaDecrypt unwraps it with the keystore entry and
 * an RSA cipher from createRsaCipher. The unwrapped key then decrypts the payload. The single
 * instance loads the keystore once when the class initialises, and the AES key is unwrapped again
 * on every decrypt call.
 */
package app.eas.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreCipher
{

    private final static KeyStoreCipher INSTANCE = new KeyStoreCipher();

    public KeyStore keyStore;

    private KeyStoreCipher()
    {
        try {
            // Load failures are only printed; the instance is still created.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            e.printStackTrace();
        }
    }

    public static KeyStoreCipher getInstance()
    {
        return INSTANCE;
    }

    private Key loadAesKey(Context context) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        // get the AES key from the shared preference
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFENCE_NAME", Context.MODE_PRIVATE);
        String encryptedKeyB64 = sp.getString("encrypted_key", null);
        byte[] encryptedKey = Base64.decode(encryptedKeyB64, Base64.DEFAULT);
        // decrypt the AES key
        byte[] key = rsaDecrypt(encryptedKey);
        return  new SecretKeySpec(key, "AES");
    }


    private byte[] rsaDecrypt (byte[] encryptedPrivateKey) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        // Fetches the key pair entry by its fixed alias with no protection parameter; the cast
        // assumes the entry holds a private key.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("SECRET_KEY_ALIAS", null);
        Cipher cipher = null;
        try {
            cipher = createRsaCipher();
        } catch (Exception ignored) {
        }
        cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encryptedPrivateKey), cipher);
        ArrayList<Byte> values = new ArrayList<Byte>();
        int nextByte;
        // Reads the cipher stream one byte at a time until -1, collecting the plaintext in a list
        // before copying it into an exact-size array.
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte)nextByte);
        }

        byte[] bytes = new byte[values.size()];
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i).byteValue();
        }

        return bytes;
    }

    private Cipher createRsaCipher() {
        try {
            // The RSA provider depends on the API level: AndroidOpenSSL below M and
            // AndroidKeyStoreBCWorkaround from M on, both with PKCS#1 padding.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
            } else {
                return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
            }
        } catch (Exception exception) {
            throw new RuntimeException("getCipher: Failed to get an instance of Cipher", exception);
        }
    }




    public String decrypt(String encrypted, Context context)
    {
        String decryptedStr = null;
        byte[] decodedBytes = Base64.decode(encrypted, Base64.DEFAULT);
        // Failures from key loading or AES decryption inside this block are printed and leave the
        // result null instead of throwing.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            Key aesKey = loadAesKey(context);
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // AES in ECB mode with PKCS7 padding from the BC provider; the plaintext bytes are
            // read as UTF-8.
            byte[] decryptedData = cipher.doFinal(decodedBytes);
            decryptedStr = new String(decryptedData, "UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return decryptedStr;
    }

}
