/*
 * Sends the device data from NPSDK, tagged with an operation id, to a server and reports whether
 * the reply marks a real person. The payload is gzipped, encrypted, wrapped in a one-field JSON
 * object and posted asynchronously, with the outcome delivered through DetectCallback.
 */
package com.cytavio.sdk.ias.forcustomer;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.TestTime;
import com.cytavio.sdk.ias.utils.CryptoAndGzipUtil;
import com.cytavio.sdk.ias.utils.SimpleHttpClient;

import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectOnlineMachineDetect {
    
    public static void detect(String op_id, String serverUrl, final DetectCallback callback){
        String decodedjson = NPSDK.getJSON();
        try {
            JSONObject jsonObject = new JSONObject(decodedjson);
            jsonObject.put("op_id",op_id);
            // Compresses then encrypts; if any step here throws, decodedjson keeps its last value
            // and is still posted below.
            decodedjson = CryptoAndGzipUtil.gzipAndEncrypt(jsonObject.toString(), "PLACEHOLDER_KEY0");
            // Wraps the cipher text as the sole field z.
            decodedjson = "{\"z\":\"" + decodedjson + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stores the send time in a static TestTime field shared by all calls.
        TestTime.startPost = System.currentTimeMillis();
        new SimpleHttpClient().postJSON(serverUrl, decodedjson, new SimpleHttpClient.NetCallback() {
            @Override
            public void onResponse(int code, String body) {
                try {
                    JSONObject resultJSON = new JSONObject(body);
                    // The HTTP status is not checked; a body without an integer isPerson is
                    // reported as false with the exception. Only 1 counts, so 0 or 2 give false
                    // with a null error.
                    int isPerson = resultJSON.getInt("isPerson");
                    if (callback != null) {
                        callback.onResult(isPerson == 1, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false, e);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onResult(false, e);
                }
            }

            @Override
            public void onCancelled() {
                if (callback != null) {
                    // Cancellation arrives as a TimeoutException, so callers still get a non-null
                    // error.
                    callback.onResult(false, new TimeoutException());
                }
            }
        });
    }

    public interface DetectCallback{
        //error为空 就是成功
        void onResult(boolean user_real_success, Exception error);
    }
}
