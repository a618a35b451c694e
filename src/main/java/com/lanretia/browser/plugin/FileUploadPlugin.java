/*
 * Uploads local files named by the page to a given URL. The JSON param supplies a "file" array of
 * paths, a "url", and optional requestHeaders and requestParam objects, which Gson parses into
 * string maps. Every path must pass EMMFileWhiteUtil's isAllowUpload check before anything is
 * sent. The name-to-File map then goes to EMMHttpsUtil.uploadFile, whose callback answers the page
 * through loadSuccess or loadError.
 */
package com.lanretia.browser.plugin;

import android.text.TextUtils;

import com.lanretia.base.util.EMMFileWhiteUtil;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.UploadCallback;
import com.lanretia.log.DebugLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 文件上传 */
public class FileUploadPlugin extends EMMJSPlugin {

    /**
     * Returns the text after the last "/", for example "/sdcard/docs/a.txt" gives "a.txt". A path
     * with no slash returns null, which then becomes the map key.
     */
    private String getFileName(String filePathName) {
        String firstSplitStr = "/";
        int indexT = filePathName.lastIndexOf(firstSplitStr);
        if (indexT != -1) {
            return filePathName.substring(indexT + 1, filePathName.length());
        }
        return null;
    }

    /**
     * 文件上传入口
     */
    @Override
    public boolean execute(final EMMJSMethod method) {
        JSONArray files;
        JSONObject obj;
        String url;
        String headers;
        String params;

        String paramsStr = method.getParam();

        try {
            obj = new JSONObject(paramsStr);
            files = obj.getJSONArray("file");
            url = obj.getString("url");
            // optString gives an empty string when the key is absent, so the TextUtils.isEmpty
            // checks skip Gson parsing and the empty maps are kept.
            headers = obj.optString("requestHeaders");
            params = obj.optString("requestParam");

            Map<String, String> requestHeaders = new HashMap<String, String>();
            Map<String, String> requestParams = new HashMap<String, String>();

            // Malformed header or param JSON is reported to the page and ends the call before any
            // file checks.
            try {
                if (!TextUtils.isEmpty(headers)) {
                    Type typeHeaders = new TypeToken<Map<String, String>>() {}.getType();
                    requestHeaders = new Gson().fromJson(headers, typeHeaders);
                }
                if (!TextUtils.isEmpty(params)) {
                    Type typeParams = new TypeToken<Map<String, String>>() {}.getType();
                    requestParams = new Gson().fromJson(params, typeParams);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                loadError(method, "invalid requestHeaders or requestParam");
                return true;
            }

            // Files are keyed by bare file name, so two paths with the same name keep only the
            // later File.
            Map<String, File> fileMap = new HashMap<String, File>();
            for (int i = 0; i < files.length(); i++) {
                String filePathName = files.getString(i);
                // One disallowed path rejects the whole request before any upload starts.
                if(!EMMFileWhiteUtil.getInstance(mContext).isAllowUpload(filePathName)){
                    loadError(method, "path do not allow to upload");
                    return true;
                }
                String fileName = getFileName(filePathName);
                File tempFile = new File(filePathName);
                fileMap.put(fileName, tempFile);
            }

            EMMHttpsUtil.uploadFile(mContext, url, requestHeaders, requestParams, fileMap, new UploadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String data) {
                    // The server response is inserted unquoted as the msg value, so it is passed
                    // through as raw JSON text.
                    loadSuccess(method, "{\"msg\":" + data + "}");
                }

                @Override
                public void onError(int code) {
                    // The numeric error code is sent to the page as a string.
                    loadError(method, String.valueOf(code));
                }

                @Override
                public void onLoading(long total, long current) {

                }
            });
        } catch (Exception e) {
            // Covers a missing "file" or "url" and any other failure while setting up the upload.
            DebugLogger.log("FileUploadPlugin", "fileUpload", e);
            loadError(method, "invalid params");
        }
        // True is returned in every path, whether the outcome was success, error or still pending.
        return true;
    }
}
