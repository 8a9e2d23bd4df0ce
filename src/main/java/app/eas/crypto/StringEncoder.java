package app.eas.crypto;

import com.mail.store.core.codec.Base64;

public class StringEncoder {

    public static String encode(String key)
    {
        if (key == null) return null;

        // Uses the platform default charset for the bytes, then Base64. Null passes through as
        // null.
        byte[] encoded = new Base64().encode(key.getBytes());
        return new String(encoded);
    }
}
