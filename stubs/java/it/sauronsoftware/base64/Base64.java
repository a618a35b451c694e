/*
 * Stand-in for it.sauronsoftware.base64.Base64 (Sauron Software's Base64 library, not served by a
 * registry): the four calls the code makes, doing real Base64 through java.util.Base64. Decoding
 * ignores line breaks, as the library's does.
 */
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {

    public static byte[] encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }

    public static byte[] decode(byte[] bytes) {
        return java.util.Base64.getMimeDecoder().decode(bytes);
    }

    /** Encodes the string's bytes in the given charset; the result is read back in that charset. */
    public static String encode(String string, String charset) {
        try {
            return new String(encode(string.getBytes(charset)), charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String decode(String string, String charset) {
        try {
            return new String(decode(string.getBytes(charset)), charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
