/*
 * AsyncTask that POSTs form parameters and saves the reply as a certificate file. onPreExecute
 * checks the network. doInBackground deletes the old file, sends the request, and either saves the
 * body with progress updates or keeps a JSON or text reply as a message. onPostExecute turns the
 * result code into exactly one callback. httpCode, exception and result are written on the worker
 * thread and read in onPostExecute.
 */
package com.lanretia.https.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.https.callback.DownloadCertCallback;
import com.lanretia.https.util.ExceptionHandlerUtil;
import com.lanretia.https.util.NetWorkUtil;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.https.callback.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 以表单 POST 下载证书文件到 downPath/fileName。服务器返回 JSON 报文（例如无权下载）时不写文件，
 * 报文交给 onFailure。
 */
public class DownloadCertTask extends AsyncTask<String, Long, Integer> {
    /**
     * Result codes: OK means a file was written, REFUSED means the server replied with a message
     * instead, and ERROR means an HTTP or I/O failure.
     */
    private static final int OK = 1, REFUSED = 2, ERROR = 0;
    private Context context;
    private final String certPath;
    private final Map<String, String> params;
    private final String downPath;
    private final String fileName;
    private final DownloadCertCallback callback;
    private int httpCode;
    private Exception exception;
    private String result;

    /**
     * @param certPath 下载前先删除的旧证书文件（可为 null）
     */
    public DownloadCertTask(Context context, String certPath, Map<String, String> params, String downPath,
                            String fileName, DownloadCertCallback callback) {
        this.context = context;
        this.certPath = certPath;
        this.params = params;
        this.downPath = downPath;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // With no network the task reports -1 and cancels itself. AsyncTask then calls onCancelled
        // instead of onPostExecute, so no second result reaches the callback.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(-1);
            }
            cancel(false);
        } else if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Integer doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            // The old certificate is removed before the request, so it is gone even if the
            // download then fails.
            if (!TextUtils.isEmpty(certPath)) {
                new File(certPath).delete();
            }
            conn = RequestUtil.init(context, urls[0], "POST", 0);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                if (params != null && !params.isEmpty()) {
                    // Params are form-encoded in UTF-8. A null or empty map sends an empty body.
                    out.write(RequestUtil.getRequestData(params, "UTF-8").toString().getBytes("UTF-8"));
                }
            }
            httpCode = conn.getResponseCode();
            // Any non-200 code returns ERROR with exception left null, so the handler sees only
            // httpCode.
            if (httpCode != 200) {
                return ERROR;
            }
            String type = conn.getContentType();
            try (InputStream in = conn.getInputStream()) {
                // A content type containing json or text, such as
                // "application/json;charset=UTF-8", is taken as a refusal message instead of file
                // data.
                if (type != null && (type.contains("json") || type.contains("text"))) {
                    result = RequestUtil.dealResponseResult(in);
                    return REFUSED;
                }
                File dir = new File(downPath);
                dir.mkdirs();
                // getContentLength is -1 when the length is unknown, and that -1 is reported as
                // the total as is.
                long total = conn.getContentLength();
                long current = 0;
                try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        current += n;
                        // Progress goes out once per chunk of up to 4096 bytes, in the same
                        // (total, current) order as the callback.
                        publishProgress(total, current);
                    }
                }
            }
            return OK;
        } catch (Exception e) {
            exception = e;
            return ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (callback != null) {
            callback.onLoading(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(Integer state) {
        if (callback != null) {
            // onSuccess gets the HTTP code as text, which is "200" on this path.
            if (state == OK) {
                callback.onSuccess(String.valueOf(httpCode));
            } else if (state == REFUSED) {
                callback.onFailure(result);
            } else {
                // ExceptionHandlerUtil maps httpCode and the exception to an error code. Only its
                // onError is forwarded, and the other two methods do nothing.
                ExceptionHandlerUtil.handle(context, httpCode, exception, new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onError(int errorCode) {
                        callback.onError(errorCode);
                    }
                });
            }
        }
        // The context reference is dropped after the last callback, so the finished task does not
        // keep it alive.
        context = null;
    }
}
