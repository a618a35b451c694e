/*
 * Percent-encodes a string the way JavaScript encodeURI does. It converts the string to UTF-8 and
 * checks each byte: ASCII bytes in KEEP pass through, and every other byte becomes %XX.
 */
package cn.com.pelrara.util;

import java.nio.charset.Charset;

/**
 * 与 JavaScript 的 encodeURI 相同：保留 URL 中有含义的字符，其余按 UTF-8 百分号编码
 */
public class EncodeUtil {

    private static final String KEEP = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            + "-_.!~*'();/?:@&=+$,#";

    public static String encodeURI(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Working on UTF-8 bytes, not chars, means "é" (bytes C3 A9) becomes "%C3%A9".
        for (byte b : url.getBytes(Charset.forName("UTF-8"))) {
            char c = (char) (b & 0xff);
            // Bytes 0x80 and above are never kept. '%' is not in KEEP, so "%20" becomes "%2520",
            // and a space becomes "%20".
            if (c < 0x80 && KEEP.indexOf(c) >= 0) {
                sb.append(c);
            } else {
                // Masking with 0xff turns a negative byte such as -61 into 195, which prints as
                // "C3".
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
