package app.color;

import android.util.Base64;

/**
 * Text form of the cipher bytes of stage content: Base64 on one line.
 */
public class TextCodec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
