/*
 * Performs blocking HTTP requests with HttpURLConnection and reports network and HTTP errors as
 * ResultInfo values rather than exceptions. GET and POST go through toResultInfo, which fetches
 * the body with request and parses it with jsonString2ResultInfo; getFile saves the body to disk
 * instead. request throws HttpStatusException for status 400 and above. failure turns any
 * IOException into an unsuccessful result and clears login and authorized only for status 401.
 */
package cn.com.pelrara.mobileparklibs.netaccess;

import cn.com.pelrara.mobileparklibs.bo.ResultInfo;
import cn.com.pelrara.mobileparklibs.constance.Constant;
import cn.com.pelrara.util.MD5;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 同步的网络访问（在工作线程调用），结果统一为 ResultInfo。
 * 服务器的统一结果原样解析；其它 JSON（如天气接口）作为成功结果的 data；
 * HTTP 401 视为未登录、未授权。
 */
public class DataAccessFacade {

    /**
     * A single Gson reused for all parsing here and reachable from other classes.
     */
    public static final Gson gson = new Gson();

    /**
     * Used for both the connect and the read timeout, in milliseconds: 30 seconds each.
     */
    private static final int TIME_OUT = 30000;
    private static DataAccessFacade instance;

    /**
     * synchronized, so concurrent first calls still create one instance; the object keeps no
     * per-request state.
     */
    public static synchronized DataAccessFacade getInstance() {
        if (instance == null) {
            instance = new DataAccessFacade();
        }
        return instance;
    }

    /**
     * @return 解析结果，不是 JSON 对象时为 null
     */
    public ResultInfo jsonString2ResultInfo(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            // The presence of Constant.KEY_SUCCESS decides the shape. With it, the object maps
            // straight onto ResultInfo, and missing fields keep their defaults. Without it, the
            // whole object becomes the data of a successful result; for example, a reply with one
            // numeric field of 20 gives success true, an empty message and data holding 20.0,
            // because Gson reads untyped numbers as Double.
            if (object.has(Constant.KEY_SUCCESS)) {
                return gson.fromJson(object, ResultInfo.class);
            }
            Map<String, Object> data = gson.fromJson(object, new TypeToken<Map<String, Object>>() {
            }.getType());
            return new ResultInfo(true, "", data);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public ResultInfo getData(String url) {
        return getData(url, null);
    }

    public ResultInfo getData(String serverURL, String path, List<NameValuePair> params) {
        // Plain concatenation, so the caller supplies the single slash between server and path.
        return getData(serverURL + path, params);
    }

    public ResultInfo getData(String url, List<NameValuePair> params) {
        return toResultInfo("GET", withQuery(url, params), null);
    }

    public ResultInfo postData(String url, List<NameValuePair> params) {
        // Null params send an empty form body, so the request still goes out as a POST with form
        // content type.
        return toResultInfo("POST", url, params == null ? "" : URLEncodedUtils.format(params, "UTF-8"));
    }

    /**
     * 下载文件到 Constant.FILE_PATH，成功时 data 中 path 为文件路径
     */
    public ResultInfo getFile(String method, String url, List<NameValuePair> params) {
        // Any method other than POST, compared case-insensitively, is treated as GET with params
        // in the query string.
        boolean post = Constant.POST.equalsIgnoreCase(method);
        String requestUrl = post ? url : withQuery(url, params);
        try {
            byte[] body = request(post ? "POST" : "GET", requestUrl,
                    post && params != null ? URLEncodedUtils.format(params, "UTF-8") : null);
            File dir = new File(Constant.FILE_PATH);
            // The result of mkdirs is ignored; if the directory cannot be created, opening the
            // file throws an IOException, which becomes a failure result.
            dir.mkdirs();
            // The name derives only from the request URL; for POST, the form parameters play no
            // part in it.
            File file = new File(dir, MD5.encryptStr(requestUrl));
            OutputStream out = new FileOutputStream(file);
            out.write(body);
            out.close();
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("path", file.getAbsolutePath());
            return new ResultInfo(true, "", data);
        } catch (IOException e) {
            return failure(e);
        }
    }

    private ResultInfo toResultInfo(String method, String url, String form) {
        try {
            // The body is decoded as UTF-8 regardless of the charset the response declares.
            String body = new String(request(method, url, form), "UTF-8");
            ResultInfo result = jsonString2ResultInfo(body);
            // A body that is not a JSON object becomes an unsuccessful result with a fixed
            // parse-error message and an empty data map.
            return result != null ? result : new ResultInfo(false, "JSON解析错误", new HashMap<String, Object>());
        } catch (IOException e) {
            return failure(e);
        }
    }

    private ResultInfo failure(IOException e) {
        // String.valueOf turns a null exception message into the text null instead of failing.
        ResultInfo result = new ResultInfo(false, String.valueOf(e.getMessage()), new HashMap<String, Object>());
        // Only status 401 clears login and authorized; other statuses such as 403 or 500 only set
        // success to false.
        if (e instanceof HttpStatusException && ((HttpStatusException) e).status == 401) {
            result.setLogin(false);
            result.setAuthorized(false);
        }
        return result;
    }

    private static String withQuery(String url, List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Appends with & when the URL already has a query, otherwise with ?; a?x=1 plus y=2 gives
        // a?x=1&y=2.
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
    }

    private static byte[] request(String method, String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            connection.setRequestMethod(method);
            // Any non-null form, even an empty one, puts the connection in output mode, so a body
            // is always sent.
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above become HttpStatusException, so failure can check the code;
            // the error body is not read.
            if (status >= 400) {
                throw new HttpStatusException(status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and the loop stops on any value that is not
            // positive.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // disconnect runs on every exit path, including thrown exceptions.
            connection.disconnect();
        }
    }

    /**
     * Carries the HTTP status so failure can tell 401 apart from other I/O errors; its message
     * reads HTTP followed by the code, for example HTTP 404.
     */
    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
