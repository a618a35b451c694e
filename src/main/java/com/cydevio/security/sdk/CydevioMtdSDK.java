/*
 * Sets up device-environment reporting and passes its results to callers. initEnv needs CydevioSDK
 * to already hold a context. It resolves the report URL, initialises both ApiWrapperForMtdNoVirus
 * and PluginAgent with it, sets the static isInitMtd flag and can report at once. The report()
 * method with no arguments does nothing until that flag is set, while report(userId, callBack)
 * sends regardless and maps the JSON result onto the callback.
 */
package com.cydevio.security.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydevio.api.ApiWrapperForMtdNoVirus;
import com.cydevio.sdk.PluginAgent;
import com.cydevio.security.sdk.bean.MtdResult;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.exception.CydevioSDKException;

public class CydevioMtdSDK {
    /**
     * Created lazily by getInstance with double-checked locking; volatile keeps other threads from
     * seeing a partly built instance.
     */
    private static volatile CydevioMtdSDK cydevioMtdSDK;
    private Gson gson = new Gson();

    /**
     * Set only by initEnv and never cleared here; it gates only the report() method that takes no
     * arguments.
     */
    public static boolean isInitMtd;

    public static final String DEFAULT_MTD_URL = "mapi/01/init/getDeviceFingerPrintingId";

    private CydevioMtdSDK() {
    }

    public static CydevioMtdSDK getInstance() {
        if (cydevioMtdSDK == null) {
            synchronized (CydevioMtdSDK.class) {
                if (cydevioMtdSDK == null) {
                    cydevioMtdSDK = new CydevioMtdSDK();
                }
            }
        }
        return cydevioMtdSDK;
    }

    /**
     * Uses the relative DEFAULT_MTD_URL, which the three-argument initEnv prefixes with
     * CydevioSDK.serverUrl.
     */
    public static void initEnv(Application application, boolean reportAfterInit) {
        initEnv(application, DEFAULT_MTD_URL, reportAfterInit);
    }

    /**
     * Returns silently when CydevioSDK has no context, so CydevioSDK must be initialised first.
     * A relative url is prefixed with CydevioSDK.serverUrl; for example, the default becomes
     * serverUrl + "mapi/01/init/getDeviceFingerPrintingId". An empty url is only logged and then
     * resolves to serverUrl alone.
     */
    public static void initEnv(Application application, String url, boolean reportAfterInit) {
        Context context = CydevioSDK.getContext();
        if (context == null) {
            return;
        }

        if(TextUtils.isEmpty(url)){
            try {
                throw new CydevioSDKException("mtd url为空");
            } catch (CydevioSDKException e) {
                e.printStackTrace();
            }
        }

        if( !url.startsWith("http://") && !url.startsWith("https://")) {
            url= CydevioSDK.serverUrl+url;
        }
        ApiWrapperForMtdNoVirus.initEnv(application,"com.example.demo",url);
        PluginAgent.initSdk(application,"com.example.demo",url);
        // Set only after both libraries are initialised, so the argument-free report() waits for
        // both.
        isInitMtd = true;
        if (reportAfterInit) {
            getInstance().report();
        }
    }

    public void report() {
        if (!isInitMtd) {
            return;
        }

        // Passes no user id and no callback, so the result is only logged.
        report(null, null);
    }

    /**
     * Does not check isInitMtd itself, unlike the argument-free overload.
     */
    public void report(String userId, final CydevioCallBack<MtdResult> callBack) {

        ApiWrapperForMtdNoVirus.setFilter(29935);
        ApiWrapperForMtdNoVirus.reportDeviceEnvInfo(userId, new ApiWrapperForMtdNoVirus.DeviceEnvCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String s) {
                LogUtils.info("mtd result is " + s);
                // With no callback the result string is only logged and never parsed.
                if (callBack == null) {
                    return;
                }
                // Error 0 hands the parsed MtdResult to the callback; -5004 becomes an address
                // error with the same code, and any other value is reported as code 9100.
                MtdResult ret = gson.fromJson(s, MtdResult.class);
                if (ret.error == 0) {
                    callBack.result(ret);
                } else {
                    if (ret.error == -5004) {
                        callBack.error(-5004, "MTD上传地址错误...");
                    } else {
                        callBack.error(9100, "MTD上传错误");
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
