/*
 * Sends form-encoded HTTP and HTTPS requests and reads response bodies as UTF-8 text. Every
 * request goes through initHttp or initHttps, picked by whether the URL starts with "https"; both
 * open, configure and connect the connection before returning it. GET helpers put map parameters
 * into the query string through initParams and map2Url, and POST helpers write a body built by
 * getRequestData. initGateway also parses the response: it reads a verify_string header and a JSON
 * body, and stores the verify string and session_id through GatewayDataUtil under the given uuid.
 * get and post return null on any exception, while initGateway always returns a GatewayResponse,
 * carrying an error code on failure.
 */
package com.lanretia.gateway.task;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.config.constant.ErrorCode;
import com.lanretia.gateway.entity.GatewayResponse;
import com.lanretia.gateway.util.GatewayDataUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * @Descrip: http请求
 */
public class HttpReqUtil {
    private static final String _GET = "GET";
    private static final String _POST = "POST";
    /**
     * Encodes query values and POST bodies and decodes every response body.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Timeouts in milliseconds, 25 s each, shared by every connection this class opens.
     */
    private static int connectTimeout = 25000;

    private static int readTimeout = 25000;

    /**
     * Returns a connection that is already connected, so callers can write the body and read the
     * response but can no longer set request headers. Content-Type is set to form encoding first;
     * a Content-Type in headers replaces it because setRequestProperty overwrites an existing key.
     */
    private static HttpURLConnection initHttp(String path, String method, Map<String, String> headers) throws IOException {
        URL url = null;
        HttpURLConnection httpURLConnection = null;

        url = new URL(path);
        httpURLConnection = (HttpURLConnection) url.openConnection();

        httpURLConnection.setConnectTimeout(connectTimeout);
        httpURLConnection.setReadTimeout(readTimeout);

        httpURLConnection.setRequestMethod(method);

        httpURLConnection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Output is enabled only for non-GET methods, which is what lets the POST paths call
        // getOutputStream afterwards.
        httpURLConnection.setDoOutput(!_GET.equals(method));
        httpURLConnection.setDoInput(true);
        httpURLConnection.connect();
        return httpURLConnection;
    }

    /**
     * Same setup as initHttp, but each call creates a fresh SSLContext and uses its socket
     * factory. The HTTPS cast holds because callers route only "https" URLs here.
     */
    private static HttpsURLConnection initHttps(Context context, String path, String method, Map<String, String> headers) throws Exception {
        // 使用系统默认的证书校验
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, null, new SecureRandom());
        // 从上述SSLContext对象中得到SSLSocketFactory对象
        SSLSocketFactory ssf = sslContext.getSocketFactory();

        URL url = null;
        HttpsURLConnection httpsURLConnection = null;

        url = new URL(path);
        httpsURLConnection = (HttpsURLConnection) url.openConnection();

        // 设置从上述SSLContext对象中得到的SSLSocketFactory对象
        httpsURLConnection.setSSLSocketFactory(ssf);

        httpsURLConnection.setConnectTimeout(connectTimeout);
        httpsURLConnection.setReadTimeout(readTimeout);

        httpsURLConnection.setRequestMethod(method);

        httpsURLConnection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpsURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        httpsURLConnection.setDoOutput(!_GET.equals(method));
        httpsURLConnection.setDoInput(true);
        httpsURLConnection.connect();

        return httpsURLConnection;
    }

    /**
     * GET 请求
     */
    public static String get(Context context, String path) {

        // No parameters, so initParams returns the path unchanged.
        return get(context, path, null);

    }

    /**
     * GET 请求
     */
    public static String get(Context context, String path, Map<String, String> params) {

        return get(context, path, params, null);
    }

    /**
     * GET 请求
     */
    public static String get(Context context, String path, Map<String, String> params,
                             Map<String, String> headers) {
        // Returns the whole body as one string, or null when any step throws.
        HttpURLConnection Conn = null;
        InputStream inputStream = null;
        try {
            String url = initParams(path, params);

            if (isHttps(url)) {
                Conn = initHttps(context, url, _GET, headers);

            } else {
                Conn = initHttp(url, _GET, headers);
            }

            String respContent = null;
            // The status is only logged. For a status of 400 or more, HttpURLConnection's
            // getInputStream throws, so such responses end in the catch and yield null.
            int httpcode = Conn.getResponseCode();
            Log.i("emmtest", "httcode:" + httpcode);
            inputStream = Conn.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, DEFAULT_CHARSET));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            // readLine strips line breaks, so a body of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            respContent = buffer.toString();

            // Closed and nulled on the success path so the finally block skips a second close;
            // finally still covers the exception path.
            inputStream.close();
            inputStream = null;

            if (Conn != null) {
                Conn.disconnect();
            }
            return respContent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
            if (Conn != null) {
                Conn.disconnect();
            }
        }
    }

    /**
     * POSTs an already encoded body and always returns a GatewayResponse. On success it holds the
     * HTTP code. When anything throws, the code and message come from ErrorCode instead, and
     * fields set before the exception stay as set.
     */
    public static GatewayResponse initGateway(Context context, String uuid, String path, String params,
                                              Map<String, String> headers) {
        GatewayResponse gResponse = new GatewayResponse();
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream inputStream = null;
        try {
            if (isHttps(path)) {
                conn = initHttps(context, path, _POST, headers);

            } else {
                conn = initHttp(path, _POST, headers);

            }
            // The body is written before getResponseCode, which sends the request. A null params
            // throws here and is reported through the catch.
            out = conn.getOutputStream();
            out.write(params.getBytes(DEFAULT_CHARSET));
            out.flush();
            out.close();

            String respContent = null;
            int rspCode = conn.getResponseCode();

            gResponse.setResponseCode(rspCode);

            // Any status other than 200 leaves data, headers and the JSON-derived fields unset
            // here; only the response code is filled.
            if (rspCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, DEFAULT_CHARSET));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                respContent = buffer.toString();

                gResponse.setData(respContent);
                gResponse.setHeader(conn.getHeaderFields());


                if (gResponse.getHeader() != null) {
                    // Only the first verify_string value is used. It is saved for this uuid with
                    // setHttpToken before the body is parsed, so it stays stored even if parsing
                    // then fails.
                    List<String> verifyStrings = gResponse.getHeader().get("verify_string");
                    if (verifyStrings != null && !verifyStrings.isEmpty()) {
                        String verifyStr = verifyStrings.get(0);
                        gResponse.setVerifyString(verifyStr);
                        Log.i("EMMGatewayUtil", "verify string received");
                        GatewayDataUtil.setHttpToken(context, uuid, verifyStr);

                    }
                }

                String json = gResponse.getData();

                Log.i("EMMGatewayUtil", "json length:" + (json == null ? 0 : json.length()));
                // A body that is empty or not a JSON object throws JSONException, which sends
                // control to the catch.
                JSONObject object = new JSONObject(json);
                if (object.has("message")) {
                    JSONObject msgObject = object.getJSONObject("message");
                    if (msgObject.has("status")) {
                        gResponse.setStatus(msgObject.getInt("status"));
                    }
                    if (msgObject.has("msg")) {
                        gResponse.setMessage(msgObject.getString("msg"));
                    }
                    // 7001: 通道已关闭，服务端未给出提示时使用本地文案
                    if (7001 == gResponse.getStatus() && TextUtils.isEmpty(gResponse.getMessage())) {
                        // The text is looked up by resource name in the app's own package. If no
                        // such string exists, getIdentifier returns 0 and getString throws
                        // Resources.NotFoundException, which ends in the catch.
                        Resources resources = context.getResources();
                        gResponse.setMessage(resources.getString(resources.getIdentifier("emm_gateway_channel_close", "string", context.getPackageName())));
                    }
                }
                if (object.has("session_id")) {
                    // The cast needs a JSON string; a numeric session_id throws ClassCastException
                    // and goes to the catch. The value is kept on the response and stored with
                    // setSocketToken for this uuid.
                    gResponse.setSessionId((String) object.get("session_id"));
                    GatewayDataUtil.setSocketToken(context, uuid, (String) object.get("session_id"));
                }
            }
        } catch (Exception e) {
            // Overwrites any HTTP code already set; for example, a 200 whose body fails to parse
            // ends with ErrorCode's code for the JSONException.
            int code = ErrorCode.getErrorCode(e);
            gResponse.setResponseCode(code);
            gResponse.setMessage(ErrorCode.getMsg(code));
            // getData is still null here when the failure came before the body was read.
            DebugLogger.log(EMMLogLevel.ERROR, HttpReqUtil.class.getSimpleName(), "return msg:" + gResponse.getData(), e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }

        return gResponse;
    }

    /**
     * POST 请求
     */
    public static GatewayResponse post(Context context, String url, String params,
                                       Map<String, String> headers) {
        // Unlike initGateway, any exception makes this return null, and the response object is
        // built only once a status arrives. It carries data and headers for a 200 and only the
        // code otherwise; the body is not parsed.
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            String path = url;
            if (isHttps(path)) {
                conn = initHttps(context, path, _POST, headers);

            } else {
                conn = initHttp(path, _POST, headers);

            }
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes(DEFAULT_CHARSET));
            out.flush();
            out.close();

            String respContent = null;
            int rspCode = conn.getResponseCode();

            GatewayResponse gResponse = new GatewayResponse();
            gResponse.setResponseCode(rspCode);

            if (rspCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, DEFAULT_CHARSET));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                respContent = buffer.toString();

                gResponse.setData(respContent);
                gResponse.setHeader(conn.getHeaderFields());
            }
            if (conn != null) {
                conn.disconnect();
            }

            return gResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * POST 请求
     */
    public static GatewayResponse post(Context context, String path, Map<String, String> params) {

        // Encodes the map as a form body and sends it without extra headers. A null map throws
        // from getRequestData before any request is made.
        String requstData = getRequestData(params, DEFAULT_CHARSET);

        return post(context, path, requstData, null);
    }

    /**
     * Same as the string overload with no extra headers, so only the default form Content-Type is
     * sent. A null map throws before the request starts.
     */
    public static GatewayResponse initGateway(Context context, String uuid, String path, Map<String, String> params) {
        String requstData = getRequestData(params, DEFAULT_CHARSET);
        return initGateway(context, uuid, path, requstData, null);
    }

    /**
     * POST 请求
     */
    public static GatewayResponse post(Context context, String path, Map<String, String> params,
                                       Map<String, String> headers) {
        String requstData = getRequestData(params, DEFAULT_CHARSET);
        return post(context, path, requstData, headers);

    }

    /**
     * get 请求构造参数
     */
    public static String initParams(String path, Map<String, String> params) {
        if (null == params || params.isEmpty()) {
            return path;
        }

        StringBuilder sb = new StringBuilder(path);

        if (path.indexOf("?") == -1) {
            sb.append("?");
        }

        return sb.append(map2Url(params)).toString();
    }

    /**
     * 组装成 key=value&key=value
     */
    public static String map2Url(Map<String, String> paramsMap) {
        // Returns null, not "", for a null or empty map. Keys are written raw and only values are
        // URL-encoded, and a null or blank value leaves just "key=". For example, {a: "1", b: " "}
        // gives "a=1&b=" in the map's iteration order.
        if (null == paramsMap || paramsMap.isEmpty()) {
            return null;
        }
        StringBuffer url = new StringBuffer();
        boolean isfist = true;
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (isfist) {
                isfist = false;
            } else {
                url.append("&");
            }
            url.append(entry.getKey()).append("=");
            String value = entry.getValue();
            if (value != null && !"".equals(value.trim())) {
                try {
                    url.append(URLEncoder.encode(value, DEFAULT_CHARSET));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return url.toString();
    }

    private static boolean isHttps(String path) {
        return path.startsWith("https");
    }

    /**
     * 组装POST请求 key=value&key=value
     */
    public static String getRequestData(Map<String, String> params, String encode) {
        // Unlike map2Url, blank values are still encoded and null values become empty; for
        // example, {a: "x y", b: null} gives "a=x+y&b=". Each pair ends with "&", and the last one
        // is removed below.
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                stringBuffer
                        .append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(
                                entry.getValue() == null ? "" : entry.getValue(), encode))
                        .append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // An empty map gives "". A null map throws NullPointerException in the loop above.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }
}
