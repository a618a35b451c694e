/*
 * Connects the device to a given Wi-Fi network in the background and reports the result.
 * doInBackground takes the security type and password from its params, turns Wi-Fi on and requests
 * the connection. It then polls until the device is connected to mSSID or 30 seconds pass, and
 * saves SSID, password and type to shared preferences on success. onPostExecute, on the UI thread,
 * shows the completion or timeout toast, records the selected SSID and calls onSuccess or
 * onFailure. mToastResult and isConnected are written in the background and read afterwards in
 * onPostExecute.
 */
package com.lanretia.secure.policy.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanretia.base.util.EMMResourcesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述: wifi连接异步任务
 */
public class ConnectWifiTask extends AsyncTask<String,Void,Boolean> {
    private Context mContext;
    private String mSSID;
    private int mType;
    private String mPassword;
    /**
     * Starts true, and only the timeout sets it false, so a failed connect request is detected
     * only through the timeout.
     */
    private boolean isConnected = true ;
    /**
     * Holds the completion message unless the timeout replaces it.
     */
    private String mToastResult;
    private EMMWiFiConnectCallback mCallback;
    public ConnectWifiTask(Context context,String SSID,EMMWiFiConnectCallback callback){
        mSSID = SSID;
        mContext = context;
        mCallback = callback;
        mToastResult = EMMResourcesUtil.getString(context,"emm_securepolicy_connection_complete");
    }

    @Override
    protected void onPreExecute() {
        EMMWifiManager.getInstance(mContext).startScan();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if(!TextUtils.isEmpty(params[0])){
            mType = Integer.parseInt(params[0]);
        }else {
            mType = EMMWifiManager.getInstance(mContext).getWifiTypeBySSID(mSSID);
        }
        mPassword = params[1];

        // Taken before openWifi, so the 30 second limit includes the 650 ms wait and the time
        // spent in the connect call.
        long startTime = System.currentTimeMillis();

        EMMWifiManager.getInstance(mContext).openWifi();
        EMMWifiManager.getInstance(mContext).startScan();
        EMMWifiManager.getInstance(mContext).connectWifi(mSSID,"[Y]" + mSSID,mPassword,mType);
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = null;
        //为等待连接到WiFi热点提供一个缓冲的时间
        try {
            // The state is checked first after 650 ms, then every 100 ms until CONNECTED to mSSID
            // or the timeout.
            Thread.sleep(650);
        } catch (InterruptedException e1) {
            // An interruption is only logged, and polling goes on.
            e1.printStackTrace();
        }
        wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        while (!isJoined(wifiInfo)) {
            // 1000 * 30 is 30000 ms. After that, the timeout message and a false result are set,
            // and the loop stops.
            if (System.currentTimeMillis() - startTime > 1000 * 30) {
                mToastResult = EMMResourcesUtil.getString(mContext,"emm_securepolicy_connection_timedout");
                isConnected = false;
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        if (isConnected) {
            Map<String, String> wifiMap = new HashMap<>();
            wifiMap.put(EMMConfigUtils.WIFI_SSID, mSSID);
            // The SSID is stored as the username too.
            wifiMap.put(EMMConfigUtils.WIFI_USERNAME, mSSID);
            wifiMap.put(EMMConfigUtils.WIFI_PASSWORD, mPassword);
            // Stored as a decimal string, for example type 2 becomes "2".
            wifiMap.put(EMMConfigUtils.WIFI_SECURE_TYPE, mType + "");
            EMMConfigUtils.saveConfig2SharePreference(mContext, wifiMap);
        }
        return isConnected;
    }

    /**
     * Both conditions are needed: the Wi-Fi state must be CONNECTED, and the current SSID must
     * match. Android reports a UTF-8 SSID in quotes, so network Office matches either Office or
     * "Office".
     */
    private boolean isJoined(NetworkInfo info) {
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return false;
        }
        WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = wm.getConnectionInfo();
        String ssid = connection == null ? null : connection.getSSID();
        return ssid != null && (ssid.equals(mSSID) || ssid.equals("\"" + mSSID + "\""));
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Shown for both outcomes, with the message chosen in doInBackground.
        Toast.makeText(mContext, mToastResult, Toast.LENGTH_SHORT).show();
        if(aBoolean){
            // Set only on success, and before the callback runs, so the callback already sees it.
            EMMWifiManager.getInstance(mContext).selectedSSID = mSSID;
            if(mCallback != null){
                mCallback.onSuccess(mSSID);
            }
        }else {
            if(mCallback != null){
                mCallback.onFailure(mSSID);
            }
        }
    }
}
