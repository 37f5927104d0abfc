/*
 * Both directions use the platform Base64 with NO_WRAP and UTF-8, so encode and decode are
 * inverses for any text.
 */
package app.config;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the request headers (token, sign) and of the response bodies: standard Base64 of
 * the UTF-8 text, on one line.
 */
public final class CodecUtils {

    private CodecUtils() {}

    /** Base64 of the text; null is treated as "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP leaves out line breaks so the result fits on one header line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The text of Base64 data (line breaks allowed); null when the data is not Base64. */
    public static String decode(String data) {
        if (data == null) {
            return null;
        }
        // Whitespace, such as line breaks in wrapped data, is removed before the checks.
        String compact = data.replaceAll("\\s", "");
        // Length must be a multiple of 4 with at most two '=' at the end, e.g. a 6-character input
        // gives null without being decoded.
        if (compact.length() % 4 != 0 || !compact.matches("[A-Za-z0-9+/]*={0,2}")) {
            return null;
        }
        try {
            return new String(Base64.decode(compact, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
