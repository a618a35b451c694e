/*
 * Answers the getLocationRecord JavaScript call. It reads startTime, endTime and optional paging
 * values from the JSON param and, when a network is available, requests the records through
 * EMMRequest. The response's location list is serialised with Gson and sent back through
 * loadSuccess, while missing times, bad JSON and request errors are reported through loadError.
 * Other API names get no reply.
 */
package com.lanretia.browser.plugin;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.https.callback.EMMResponseCallback;
import com.lanretia.https.util.NetWorkUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.tools.EMMRequest;
import com.lanretia.tools.response.LocationRecordResponse;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取定位记录
 */
public class LocationRecordPlugin extends EMMJSPlugin {
    private static final String TAG = "LocationRecordPlugin";
    /**
     * Always returns true, including after an error has been reported; the result never signals
     * failure to the caller.
     */
    @Override
    public boolean execute(final EMMJSMethod method) {
        String apiName = method.getApiname();
        if (TextUtils.equals(apiName, "getLocationRecord")) {
            try {
                JSONObject jsonObject = new JSONObject(method.getParam());
                String startTime = jsonObject.optString("startTime");
                String endTime = jsonObject.optString("endTime");
                // page and pageSize stay strings and default to "1" and "20" when absent; they go
                // to the request as given, with no numeric check.
                String page = jsonObject.optString("page","1");
                String pageSize = jsonObject.optString("pageSize","20");
                // optString returns an empty string for a missing key, so a time that is absent
                // and one that is empty are both rejected here before any network check.
                if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
                    loadError(method, "startTime or endTime is empty");
                    DebugLogger.log(Log.DEBUG, TAG, "getLocationRecord err=startTime or endTime is empty");
                    return true;
                }
                // This unbraced if covers the whole request. Without a network, a toast is
                // shown and the method gets an error callback.
                if(NetWorkUtil.isNetworkConnected(mContext))
                EMMRequest.getLocationRecord(mContext, startTime, endTime, page, pageSize, new EMMResponseCallback<LocationRecordResponse>() {
                    @Override
                    public void onStart() {

                    }

                    // Both error callbacks pass the received message straight to the script
                    // unchanged, so the caller cannot tell onError from onFailure.
                    @Override
                    public void onError(int errorCode, String msg) {
                        loadError(method, msg);
                    }

                    @Override
                    public void onSuccess(LocationRecordResponse locationRecordResponse) {
                            // Only the location list is serialised, not the rest of the response,
                            // so the script receives a bare JSON array.
                            String result =new Gson().toJson(locationRecordResponse.getLocationList());
                            loadSuccess(method, result);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        loadError(method, msg);
                    }
                });
                else {
                    Toast.makeText(mContext,"please check network",Toast.LENGTH_SHORT).show();
                    loadError(method, "please check network");
                }

            } catch (JSONException e) {
                loadError(method,"Parse json failed");
                DebugLogger.log(Log.DEBUG,TAG,"getLocationRecord err="+e.getMessage());
            }
        }
        return true;
    }
}
