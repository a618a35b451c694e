/*
 * Static entry point for the app's network calls: each request, upload, download and
 * certificate-download method passes its arguments on to EMMNetWork and returns the task that call
 * creates, so results arrive only through the supplied callback. The overloads differ only in
 * which arguments they forward or fill in with fixed values. Two helpers do their own work:
 * getRedirectUrl sends a POST with redirect following turned off and reads the Location header,
 * and getUrlParam pulls one parameter value out of a URL string by plain text search. No state is
 * kept between calls.
 */
package com.lanretia.https;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.base.entity.App;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.callback.DownloadCertCallback;
import com.lanretia.https.callback.ResponseByteCallback;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.callback.UploadCallback;
import com.lanretia.https.task.DownloadCertTask;
import com.lanretia.https.task.DownloadTask;
import com.lanretia.https.task.UploadTask;
import com.lanretia.https.task.UploadThirdAppFileTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EMMHttpsUtil {
	
	/**
	 * http get request
	 * @param context
	 * @param url
	 * @param params
	 * @param cb
	 * @return
	 */
    public static AsyncTask<String, Integer, Boolean> get(Context context,String url, Map<String, String> params,ResponseCallback cb) {
		return EMMNetWork.get(context, url, params, cb);
	}	
    
    
	/**
	 * http post request
	 * @param context
	 * @param url
	 * @param params
	 * @param cb
	 * @return
	 */
	public static AsyncTask<String, Integer, Boolean> post(Context context,String url, Map<String, String> params,ResponseCallback cb) {
		return EMMNetWork.post(context, url, params, cb);
	}

	/**
	 * post Request
	 * @param context
	 * @param url
	 * @param params
	 * @param connectionTimeout
	 * @param cb
	 * @return
	 */
	public static AsyncTask<String, Integer, Boolean> post(Context context,String url, Map<String, String> params,
			int connectionTimeout, ResponseCallback cb) {
		return EMMNetWork.post(context, url, params, connectionTimeout, cb);
	}
	
	/**
	 * Same name as the other post overloads; Java picks this one because the callback is a
	 * ResponseByteCallback.
	 */
	public static AsyncTask<String, Integer, Boolean> post(Context context,String url, Map<String, String> params,ResponseByteCallback cb){
		return EMMNetWork.post(context, url, params, cb);
	}
    
	/**
	 * 文件上传请求
	 * @param context
	 * @param url
	 * @param params
	 * @param file
	 * @param cb
	 * @return 
	 */
	public static UploadTask uploadFile(Context context, String url,
			Map<String, String> params, Map<String, File> file, UploadCallback cb) {
		return EMMNetWork.upload(context, url, params, file, cb);
	}
	
	/**
	 * 文件上传请求
	 * @param context
	 * @param url
	 * @param params
	 * @param textParams
	 * @param file
	 * @param cb
	 * @return 
	 */
	public static UploadTask uploadFile(Context context, String url,
			Map<String, String> params, Map<String, String> textParams, 
            Map<String, File> file, UploadCallback cb) {
	  return EMMNetWork.upload(context, url, params, textParams, file, cb);
	}
    
	/**
	 * Takes file contents as byte arrays keyed by name instead of File objects, and returns a
	 * different task type from uploadFile.
	 */
	public static UploadThirdAppFileTask uploadFileThirdAppFile(Context context, String url,
			Map<String, String> params, Map<String, byte[]> file, UploadCallback cb){
		return EMMNetWork.uploadThirdAppFile(context, url, params, file, cb);
	}
	
	/**
	 * 文件下载请求
	 * @param context
	 * @param url
	 * @param savePath
	 * @param cb
	 * @return
	 */
	public static DownloadTask downloadFile(Context context,String url,String savePath,String fileName, DownloadCallback cb){
		return EMMNetWork.download(context, url, savePath,fileName, cb);
	}
	
	public static DownloadTask downloadFile(Context context,String url,String savePath,String fileName,String oriFilePath, DownloadCallback cb){
		return EMMNetWork.download(context, url, savePath,fileName,oriFilePath, cb);
	}
	
	/**
	 * Passes empty strings for savePath and fileName and forwards oriFilePath as given.
	 */
	public static DownloadTask downloadFile(Context context,String url,String oriFilePath, DownloadCallback cb){
		return EMMNetWork.download(context, url, "", "",oriFilePath, cb);
	}
	
	/**
	 * Same as the overload above, but also forwards the caller's extra request headers.
	 */
	public static DownloadTask downloadFile(Context context,String url,String oriFilePath,Map<String, String> headers, DownloadCallback cb){
		return EMMNetWork.download(context, url, "", "",oriFilePath, headers,cb);
	}
	
	/**
	 * 文件断点下载请求
	 * @param context
	 * @param url
	 * @param savePath
	 * @param start
	 * @param end
	 * @param cb
	 * @return
	 */
	public static DownloadTask downloadFile(Context context,String url,String savePath,String fileName,
			boolean bReset,long start,long end,
			DownloadCallback cb){
		// bReset, start and end are passed on unchanged; any range checking happens inside
		// EMMNetWork.
		return EMMNetWork.download(context, url, savePath,fileName, bReset,start,end,cb);
	}
	
	
   	/**
   	 * 上传分享内容数据
   	 * @param context
   	 * @param url
   	 * @param params 分享内容数据
   	 * @param cb
   	 * @return
   	 */
   	public static AsyncTask<String, Integer, Boolean> uploadShareText(Context context,String url, Map<String, String> params,
   			UploadCallback cb){
   		// Delegates to EMMNetWork.post with an UploadCallback, so the post overload used there is
   		// the one that accepts that callback type.
   		return EMMNetWork.post(context, url, params, cb);
   	}
   	
   	/**
   	 * 第三方www应用的下载请求
   	 * @param context
   	 * @param app
   	 * @param savePath
   	 * @param start
   	 * @param end
   	 * @param cb
   	 * @return
   	 */
   	public static DownloadTask downloadFile(Context context,App app,String savePath,String fileName,
			boolean bReset,long start,long end,
			DownloadCallback cb){
		return EMMNetWork.download(context, app, savePath,fileName, bReset,start,end,cb);
	}
   	/**
   	 * 下载serviceCert证书
   	 * @param context
   	 * @param url
   	 * @param params
   	 * @param downPath
   	 * @param fileName
   	 * @param cb
   	 * @return
   	 */
   	public static DownloadCertTask downloadCertFile(Context context, String url,
			Map<String, String> params, String downPath, String fileName, DownloadCertCallback cb){
   		// Passes null for certPath; the overload below lets the caller supply it.
   		return EMMNetWork.downloadCert(context, url, null, params, downPath, fileName, cb);
   	}
   	
   	public static DownloadCertTask downloadCertFile(Context context, String url,String certPath,
			Map<String, String> params, String downPath, String fileName, DownloadCertCallback cb){
   		return EMMNetWork.downloadCert(context, url, certPath, params, downPath, fileName, cb);
   	}
   	
   	/**
   	 * Returns null for a null or empty URL without opening a connection; otherwise returns the raw
   	 * Location header value, or null when the response has none.
   	 */
   	public static String getRedirectUrl(String url,Map<String, String> map) throws Exception {
        if (url == null || url.length() == 0) {
            return null;
        }
        String strRes = null;
        // Query parameters go into the URL itself even though the request below is a POST, because
        // no body is written.
        url = setParam2Url(url,map);

        URL mURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();

        // Only the connect timeout of 3000 ms is set; the read timeout stays at the connection's
        // default.
        connection.setConnectTimeout(3 * 1000);

        // 设定请求的方法为"POST"，默认是GET
        connection.setRequestMethod("POST");

        connection.setRequestProperty("Content-type", "text/html");
        connection.setRequestProperty("Accept-Charset", "utf-8");
        connection.setRequestProperty("contentType", "utf-8");

        // Without this, HttpURLConnection would follow the 3xx response itself, and the Location
        // header of the redirect would no longer be readable.
        connection.setInstanceFollowRedirects(false);

        try {
            // Exceptions from connect or from reading headers propagate to the caller; the finally
            // block still disconnects.
            connection.connect();
            strRes = connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }

        return strRes;
    }
   	
    private static String setParam2Url(String url,Map<String, String> map)throws Exception{
            String query = encodeUrlParams(map);
            if (query != null && query.length() > 0){
                if(url.contains("?")){
                    url += "&"+ query;
                }else{
                    url += "?"+ query;
                }
            }
        return url;
    }
    
    /**
     * Keys and values are appended exactly as given, with no percent-encoding. Order follows the
     * map's iteration order.
     */
    private static String encodeUrlParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder paramString = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                // Null and empty values both become "key=", so {a=1, b=null} gives "a=1&b=".
                if(TextUtils.isEmpty(params.get(key))){
                    paramString.append(key).append("=").append("")
                    		.append("&");
                }else{
                    paramString.append(key).append("=").append(params.get(key))
                    		.append("&");
                }
            }
        }
        if(paramString.length()>0){
              // Drops the trailing "&" left by the loop; for an empty result there is nothing to
              // trim, so the empty string is returned.
              return paramString.substring(0, paramString.length() - 1);
        }else{
              return paramString.toString();
        }
    }
    
	/**
	 * Finds the first place the key text occurs anywhere in the url and reads from there. Example:
	 * url "x?id=5&name=a" with key "id" gives "id=5&name=a", then "id=5", then "5". Returns ""
	 * when the key text is not found.
	 */
	public static String getUrlParam(String url, String key) {
		if (url.indexOf(key) == -1) {
			return "";
		}
		String str = url.substring(url.indexOf(key));
		String[] arr = str.split("&");
		// Only the part between the first and second "=" is returned, so "k=a=b" yields "a".
		String[] secondary = arr[0].split("=");
		// The key with no "=", or with nothing after "=", gives an empty string.
		if (secondary.length < 2) {
			return "";
		}
		return secondary[1];
	}
}
