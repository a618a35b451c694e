/*
 * Opens a workbench app after fetching a fresh address for it. dealApp logs the open, then
 * GetAppUrlAPI fills app.url. Its callback picks one of three routes: a WeChat mini program, an
 * installed native app, or the in-app web page. openIF receives false when the address fetch or
 * the mini program launch fails. Otherwise it receives true, even when startApp falls back to the
 * web page.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CapinfoLogUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.DWebViewActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetAppUrlAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 打开工作台应用：记录操作日志，取得带新 code 的应用地址，然后
 * 旧版且为微信小程序的（isOld、isWx 为 "1"）拉起微信小程序；地址带 isopen 和 package 且手机已安装该应用的，拉起该应用；
 * 其余在 DWebViewActivity 中打开。openIF 不为空时告知应用是否打开。
 */
public class StartSmallprogramUtil {
    /**
     * Created eagerly; the class holds no other state, so one shared instance serves all callers.
     */
    private static final StartSmallprogramUtil instance = new StartSmallprogramUtil();

    public static StartSmallprogramUtil getInstance() {
        return instance;
    }

    public void dealApp(Activity activity, String access_token, MyInterface.OnlyBoolIF openIF, FunctionItem app) {
        // The open is logged before the address request, so a failed fetch is still recorded.
        logOpen(app);
        new GetAppUrlAPI(access_token, app, new GetAppUrlAPI.AppUrlIF() {
            @Override
            public void onResult(boolean isSuccess, String msg, FunctionItem item) {
                if (!isSuccess) {
                    Utils.showToast(activity, TextUtils.isEmpty(msg) ? "应用打开失败" : msg);
                } else if (TextUtils.equals(item.isOld, "1") && TextUtils.equals(item.isWx, "1")) {
                    // Here the result becomes whether WeChat accepted the launch request.
                    isSuccess = startMiniProgram(activity, item);
                } else {
                    startApp(activity, item);
                }
                if (openIF != null) {
                    openIF.isDone(isSuccess);
                }
            }
        }).request();
    }

    private void logOpen(FunctionItem app) {
        RegisterEmployeeInfoBean user = CacheUserInfo.getInstance().getInfobean();
        // With no cached user no log entry is written, and opening continues.
        if (user != null) {
            new CapinfoLogUtil(user.getEmployId(), app.corpId).logSaveOperation(app.operationEntrance, "2", app.appId, app.appName,
                    String.valueOf(System.currentTimeMillis()), "", "");
        }
    }

    /**
     * 地址带 isopen 和 package、且已安装该应用时，用地址（加上 code、corpId）拉起它；否则在 DWebViewActivity 打开。
     */
    private void startApp(Activity activity, FunctionItem app) {
        Map<String, String> params = Utils.splitStr(app.url);
        // All three conditions must hold; a missing key or an app that is not installed falls
        // through to the web page.
        if (params.containsKey("isopen") && params.containsKey("package") && isInstalled(activity, params.get("package"))) {
            String url = params.get("url");
            if (params.containsKey("code")) {
                // Example: url U, code C and corpId K give U?code=C&corpId=K; without code the
                // result is U?corpId=K.
                url = url + "?code=" + params.get("code");
            }
            if (params.containsKey("corpId")) {
                url = url + (params.containsKey("code") ? "&corpId=" : "?corpId=") + params.get("corpId");
            }
            Mlog.d("打开手机应用：" + url);
            Uri uri = Uri.parse(url);
            // A target without a scheme or host is not launched by intent and also falls back to
            // the web page.
            if (!TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost())) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
        }
        Intent intent = new Intent(activity, DWebViewActivity.class);
        // The whole item, including the new url, goes to DWebViewActivity as a Serializable extra.
        intent.putExtra("app", app);
        activity.startActivity(intent);
    }

    private boolean isInstalled(Activity activity, String packageName) {
        try {
            // Throws NameNotFoundException when the package is not installed.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 拉起微信小程序，appUrl 中的 reqUserName 为小程序原始 id，reqPath 为页面路径。
     */
    private boolean startMiniProgram(Activity activity, FunctionItem app) {
        Map<String, String> params = Utils.splitStr(app.appUrl);
        String userName = params.get("reqUserName");
        // Without reqUserName nothing is launched and dealApp reports failure.
        if (Utils.isEmpty(userName)) {
            return false;
        }
        // The WeChat app id is read through AppChannelUtil under the key MINICHAT_ID.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppChannelUtil.getMetaDataStr("MINICHAT_ID"));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // reqPath is optional and is set only when present.
        if (!Utils.isEmpty(params.get("reqPath"))) {
            req.path = params.get("reqPath");
        }
        // Always launches the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }
}
