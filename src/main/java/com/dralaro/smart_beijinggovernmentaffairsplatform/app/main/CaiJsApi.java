/*
 * Serves as a bridge object whose annotated methods page scripts call, with results sent back
 * through a CompletionHandler. A face-auth call opens the face capture tips screen. A GPS call
 * stops or starts location upload, depending on the message, and then reports the stored on/off
 * flag. Starting upload needs system location turned on and both location permissions granted. It
 * then fetches the upload interval from the server before starting GPSService. The
 * SharedPreferences file "gpsUpload" is shared state: "open" holds the on/off flag and "interval"
 * holds the seconds between uploads.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.PermissionUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetGPSIntervalAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.facecollection.FaceTipsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.gpscolliton.GPSService;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.gpscolliton.GPsUtilTool;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.CompletionHandler;

public class CaiJsApi {


    private Context mContext;
    private Activity activity;

    /**
     * The same Activity is kept in both fields; each method below uses activity.
     */
    public CaiJsApi(Activity context) {
        mContext=context;
        activity =context;
    }

    @JavascriptInterface
    public void faceAuth(Object msg, CompletionHandler<String> handler) {
        Mlog.d("faceAuth");
        Intent intent = new Intent(activity, FaceTipsActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void GPSInfo(Object msg, CompletionHandler<String> handler) {
        Mlog.d("-----GPSInfo---msg--"+msg);

        // Only "0" and "1" change anything; any other non-empty string, or an empty one, just
        // reports the current flag.
        if (!Utils.isEmpty(msg.toString())) {

            if (msg.toString().equals("0")){
                closeGPS();
            }
            if (msg.toString().equals("1")){
                openGPS();
            }
        }

        // The flag is written from the permission callback in openGPS, so after a "1" it reads
        // true here only if that callback has already run.
        boolean getGPSSate =activity.getSharedPreferences("gpsUpload", activity.MODE_PRIVATE)
                .getBoolean("open", false);
        Mlog.d("getGPSState: "+getGPSSate);

        // The boolean is sent as the text "true" or "false".
        handler.complete(getGPSSate+"");
    }

    private void closeGPS() {
        Mlog.d("closeGPS");
        Intent mIntent = new Intent(activity, GPSService.class);
        // The service is stopped before the flag is cleared, so the flag turns false even if no
        // service was running.
        activity.stopService(mIntent);
        SharedPreferences gpsUpload = activity.getSharedPreferences("gpsUpload", activity.MODE_PRIVATE);
        gpsUpload.edit().putBoolean("open", false).apply();
    }

    private void openGPS(){
        Mlog.d("Gps采集");
        LocationManager manager =(LocationManager) activity.getSystemService(activity.LOCATION_SERVICE);
        // This checks that the system location provider is on; app permissions are requested only
        // after it passes.
        boolean state = GPsUtilTool.isGpsEnabled(manager);
        Mlog.d("Gps采集--"+state);
        if (state) {//gpsState 为true,说明GPS服务是打开的
            // The explain dialog is shown before the system prompt, and beforeRequest lets that
            // dialog continue the request.
            PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .explain((scope, deniedList, beforeRequest) ->PermissionHelper.showExplainDialog(scope, "需要获取您的位置权限", "为保证获取位置信息/导航等功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", beforeRequest) )
                    .callback((isAllGranted, granted, deniedForever, denied) -> {
                        // Any denial, including a partial grant of only coarse location, shows a
                        // toast and leaves the flag unchanged.
                        if (!isAllGranted) {
                            Utils.showToast(activity.getApplicationContext(),"您的定位权限未开启，请先开启权限");
                        }else {
                            startGPSService(activity);
                            //cache boolean
                            SharedPreferences gpsUpload = activity.getSharedPreferences("gpsUpload", activity.MODE_PRIVATE);
                            // The flag becomes true at once, even though the service itself only
                            // starts after the interval request returns.
                            gpsUpload.edit().putBoolean("open", true).apply();
                        }
                    }).request();

        } else {
            // When location is off, the user is sent to system settings; no permission request is
            // made and the flag is not touched.
            Utils.showToast(activity,"GSP当前已禁用，请在您的系统设置屏幕启动。");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        }
    }

    private void startGPSService(Activity activity) {
        SharedPreferences sharedPreferences  = activity.getSharedPreferences("config", activity.MODE_PRIVATE);
        // The token is null when none was cached, and it is passed to the API as is.
        String access_token =sharedPreferences.getString("access_token",null);

        new GetGPSIntervalAPI(access_token, new GetGPSIntervalAPI.GPSIntervalIF() {
            @Override
            public void userResult(boolean isSuccess, int seconds) {
                // isSuccess is not checked: the seconds value is stored and the service is started
                // on both outcomes.
                SharedPreferences gpsUpload = activity.getSharedPreferences("gpsUpload", activity.MODE_PRIVATE);
                gpsUpload.edit().putInt("interval", seconds).apply();
                Intent mIntent = new Intent(activity, GPSService.class);
                activity.startService(mIntent);
            }
        }).request();

    }

}
