/*
 * Reads whole input streams into strings, closes streams while ignoring their errors, and
 * gzip-compresses strings to Base64 text and back. compress and uncompress are inverse steps:
 * compress gzips the string's bytes then Base64-encodes them, and uncompress decodes and inflates
 * in the reverse order.
 */
package com.cytavio.sdk.ias.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class IOUtil {
    /**
     * Public and not final, so changing it changes the charset used by the one-argument
     * readInputStream.
     */
    public static String CHARSET = "UTF-8";

    /**
     * @return 用UTF-8编码读取IO流数据
     */
    public static String readInputStream(InputStream is) {
        return readInputStream(is, CHARSET);
    }

    /**
     * @param charSetName 设置字符集名称
     * @return 读取IO流数据
     */
    public static String readInputStream(InputStream is, String charSetName) {
        if (is == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        String line = "";
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(is, charSetName);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // readLine strips line terminators and they are not appended back, so "a\nb" comes
            // back as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            is.close();
            String s = result.toString();
            return s;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after the close above and after a caught error, in
            // which case the method falls through to return null.
            closeIO(is);
        }
        return null;
    }

    /**
     * 关闭读写流
     * @param closeable 可关闭类
     */
    public static void closeIO(Closeable... closeable) {
        if (closeable != null) {
            for (Closeable closeableItem : closeable) {
                if (closeableItem != null) {
                    try {
                        // Each close failure is printed and the loop goes on, so one failing
                        // stream does not stop the rest from closing.
                        closeableItem.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String compress(String data) throws IOException {
        if (data != null && data.length() != 0) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            // getBytes without a charset uses the platform default, and uncompress reads the
            // result back with the same default.
            gzip.write(data.getBytes());
            gzip.close();
            // Base64.DEFAULT wraps long output with line breaks, unlike the NO_WRAP encoding in
            // CryptoAndGzipUtil.
            byte[] encode = Base64.encode(bos.toByteArray(), Base64.DEFAULT);
            data = new String(encode);
            bos.close();
            return data;
        }
        return data;
    }

    public static String uncompress(String str) throws IOException {
        if (str != null && str.length() != 0) {

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT));
            GZIPInputStream gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n = 0;
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // toString()使用平台默认编码，也可以显式的指定如toString("GBK")
            str = out.toString();
            out.close();
            in.close();
            return str;
        }
        return str;
    }
}
