package app.eas.crypto;

import android.database.Cursor;

import com.mail.store.core.codec.Base64;

public class IoUtils {

    public static void close(Cursor cursor)
    {
        if (cursor != null) cursor.close();
    }

    /**
     * Reverses StringEncoder.encode: Base64, then the platform default charset. Null passes
     * through as null.
     */
    public static String decode(String encoded)
    {
        if (encoded == null) return null;

        return new String(Base64.decode(encoded.getBytes()));
    }
}
