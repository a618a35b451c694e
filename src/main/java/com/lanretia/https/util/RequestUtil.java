/*
 * Builds HttpURLConnection objects for plain and HTTPS URLs, reads response streams into strings
 * or byte arrays, formats key=value request strings, pulls file names out of URLs and maps JSON
 * onto response classes with Gson. Both connection builders choose where the connection comes from
 * by the URL prefix, with HTTPS going through HttpsConnectioFactory. They then set timeouts, the
 * method and caching, and return without calling connect(), so callers add headers, write any body
 * and connect themselves. The stream readers, request-string builders and parser are independent
 * helpers that callers apply to what a connection returns.
 */
package com.lanretia.https.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.https.entity.NetScheme;
import com.lanretia.log.DebugLogger;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * 功能描述：网络请求工具类
 */
public class RequestUtil {
    /**
     * Two minutes, 1000 * 60 * 2 = 120000 ms. It is used for both limits when init gets a
     * readTimeOut of 0, and always by initForWebView.
     */
    private static final int CONNECT_TIME_OUT = 1000 * 60 * 2;
    private static final int READ_TIME_OUT = 1000 * 60 * 2;

    /**
     * 创建http连接
     *
     * @param url
     * @param requestWay
     * @return
     * @throws Exception
     */
    public static HttpURLConnection init(Context context,String url,
            String requestWay,int readTimeOut)
            throws Exception {
        HttpURLConnection conn = null;
        URL realUrl = new URL(url);
        if (getNetType(url) == NetScheme.HTTPS) {
            conn = HttpsConnectioFactory.getInstance().createHttpsConnection(
                    context, url, requestWay);
        } else {
            conn = (HttpURLConnection) realUrl.openConnection();
        }
        // A readTimeOut of 0 selects the two-minute defaults. Any other value is used for both the
        // connect and the read timeout, so 5000 gives five seconds for each. A negative value
        // makes setConnectTimeout throw IllegalArgumentException.
        if(readTimeOut==0){
            conn.setConnectTimeout(CONNECT_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
        }else{
            conn.setConnectTimeout(readTimeOut);
            conn.setReadTimeout(readTimeOut);
            
        }
        // The method name is matched case-insensitively here and upper-cased for
        // setRequestMethod, which accepts only upper-case names such as "POST".
        if (requestWay.toLowerCase().equals("post")) {
            // Output has to be enabled before getOutputStream can be used to write a POST body.
            conn.setDoInput(true);
            conn.setDoOutput(true);
        }
        conn.setRequestMethod(requestWay.toUpperCase(Locale.ROOT));
        conn.setUseCaches(false);

        return conn;
    }
    
    
    /**
     * This is a variant for web-view loads. It uses the factory's web-view HTTPS path, always
     * applies the two-minute timeouts and asks for the connection not to be kept alive.
     */
    public static HttpURLConnection initForWebView(Context context,String url,
            String requestWay)
            throws Exception {
        HttpURLConnection conn = null;
        URL realUrl = new URL(url);
        if (getNetType(url) == NetScheme.HTTPS) {
            conn = HttpsConnectioFactory.getInstance().createHttpsConnectionForWebView(
                    context, url, requestWay);
        } else {
            conn = (HttpURLConnection) realUrl.openConnection();
        }
        // The API-level check picks which request header carries the no-keep-alive request:
        // "Connection: close" above level 13, and an "http.keepAlive" header set to false
        // otherwise.
        if (Build.VERSION.SDK_INT > 13) {
            conn.setRequestProperty("Connection", "close");
        } else {
            conn.setRequestProperty("http.keepAlive", "false");
        }
        conn.setConnectTimeout(CONNECT_TIME_OUT);
        conn.setReadTimeout(READ_TIME_OUT);
       
        if(requestWay.toLowerCase().equals("post")){
            conn.setDoInput(true);
            conn.setDoOutput(true);
        }
        conn.setRequestMethod(requestWay);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * The check is a case-sensitive prefix match, so only a string starting with "https" selects
     * HTTPS and every other URL is treated as HTTP.
     */
    private static NetScheme getNetType(String url) {
        if (url.startsWith("https")) {
            return NetScheme.HTTPS;
        }
        return NetScheme.HTTP;
    }

    /**
     * 根据输入流信息获取字符串信息
     *
     * @param istream
     * @return
     */
    public static String dealResponseResult(InputStream istream) {
        // This stays empty if reading fails, because the buffer is turned into a string only after
        // the whole stream has been read, so any partial data is discarded.
        String resultData = "";
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = istream.read(data)) != -1) {
                byteStream.write(data, 0, len);
            }
            byteStream.flush();
            // Bytes are decoded with the platform default charset.
            resultData = new String(byteStream.toByteArray());
        } catch (Exception e) {
            Log.e("TAG", "dealResponseResult: 130 "+ e);
            DebugLogger.log(Log.DEBUG, RequestUtil.class.getSimpleName(),
                    "dealResponseResult has a error", e);
        } finally {
            try {
                // Only the in-memory buffer is closed here. The input stream stays open and is the
                // caller's to close.
                byteStream.close();
            } catch (Exception e) {
                Log.e("TAG", "dealResponseResult: 139 "+ e);
                DebugLogger.log(Log.DEBUG, RequestUtil.class.getSimpleName(),
                        "dealResponseResult has a error", e);
            }
        }
        return resultData;
    }

    /**
     * 返回数据格式为字节数组
     *
     * @param istream
     * @return
     */
    public static byte[] dealResponseByte(InputStream istream) {
        // This stays null when reading fails, so callers must check for null. An empty stream
        // gives a zero-length array instead.
        byte[] result=null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = istream.read(data)) != -1) {
                byteStream.write(data, 0, len);
            }
            byteStream.flush();
            result = byteStream.toByteArray();
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, RequestUtil.class.getSimpleName(),
                    "dealResponseResult has a error", e);
        } finally {
            try {
                byteStream.close();
            } catch (Exception e) {
                DebugLogger.log(Log.DEBUG, RequestUtil.class.getSimpleName(),
                        "dealResponseResult has a error", e);
            }
        }
        return result;

    }

    public static StringBuffer getRequestData(Map<String, String> params,
            String encode) throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer();
        // Pairs appear in the map's iteration order. Keys are appended unencoded and only values
        // pass through URLEncoder, so {"q":"a b"} with "UTF-8" gives "q=a+b". A null value yields
        // "q=", and an unknown charset name throws UnsupportedEncodingException.
        for (Map.Entry<String, String> entry : params.entrySet()) {

            stringBuffer.append(entry.getKey())
                    .append("=")
                    .append(URLEncoder.encode(entry.getValue() == null ? ""
                            : entry.getValue(), encode)).append("&");
        }
        // Drops the trailing '&'. An empty map leaves an empty buffer, which is returned as is.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer;
    }

    public static StringBuffer getRequestData(Map<String, String> params)
            throws UnsupportedEncodingException {
        // Same layout as the encoding overload, but values are appended raw, so '&' or '=' inside
        // a value is not escaped. An empty map gives an empty buffer the same way.
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            stringBuffer
                    .append(entry.getKey())
                    .append("=")
                    .append(entry.getValue() == null ? "" : entry.getValue())
                    .append("&");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer;
    }

    /**
     * 从地址中取出文件名
     * @param murl
     * @return
     */
    public static String getFileName(String murl) {
        // A name ending in ".apk" yields everything after the last '/'. Otherwise the name sits
        // between the last '/' and the last '?': "/d/a.zip?v=1" gives "a.zip". Without a '?',
        // the name runs to the end of the URL.
        if (murl.endsWith(".apk")) {
            return murl.substring(murl.lastIndexOf("/") + 1);
        } else {
            int query = murl.lastIndexOf("?");
            // With no '/' at all, lastIndexOf gives -1, so the name starts at index 0.
            return murl.substring(murl.lastIndexOf("/") + 1,query < 0 ? murl.length() : query);
        }
    }
    
    /**
     * 解析json数据，返回object基类
     * 
     * @param callBackGsonModel
     * @param json
     * @return
     */
    public static <T extends EMMBaseResponse> T parseData(Class<?> callBackGsonModel,
            String json) {
        // A new Gson is built on each call. The cast to T is unchecked, so a class that does not
        // match the caller's T fails with ClassCastException at the call site rather than here.
        Gson gson = new Gson();
        return (T) gson.fromJson(json, callBackGsonModel);
    }

}
