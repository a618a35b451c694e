/*
 * Routes the text of a scanned QR code to the screen that handles it. onScanPcQrCode first checks
 * the query part for an authcode parameter. If it is there, the whole code goes to CydevioSDK, and
 * the token it returns opens PcAuthActivity. Otherwise the code is split at its last slash into a
 * prefix that picks the target Activity and a trailing id passed as an extra, and an unknown
 * prefix opens ScanResutActivity with the raw text. Every screen is started from the Activity
 * given to the constructor.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.brimetec.chat.kit.group.GroupInfoActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.PcAuthActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PCLoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.ScanResutActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫结果的分发:
 * wildfirechat://pcsession/ 电脑端登录, /user/ 用户信息, /group/ 加群, /channel/ 订阅频道,
 * 带 authcode 参数的为安全认证的电脑端登录, 其他内容显示扫描结果
 */
public class ScanUtils {

    /**
     * Used both as the Intent context and to start each target screen.
     */
    private final Activity activity;

    public ScanUtils(Activity activity) {
        this.activity = activity;
    }

    public void onScanPcQrCode(String qrCode) {
        Mlog.d("onScanPcQrCode===" + qrCode);
        if (qrCode == null) return;
        String type;
        String value = "";
        // The authcode check runs first, so a code with that parameter takes the SDK path whatever
        // its prefix.
        if (extractQRCodeData(qrCode).containsKey("authcode")) {
            type = "/authn/";
        } else {
            type = qrCode.substring(0, qrCode.lastIndexOf('/') + 1);
            value = qrCode.substring(qrCode.lastIndexOf('/') + 1);
        }
        switch (type) {
            case "wildfirechat://pcsession/":
                start(new Intent(activity, PCLoginActivity.class).putExtra("token", value));
                break;
            case "wildfirechat://user/":
                // If no user info is returned, nothing opens and the scan is silently dropped.
                UserInfo userInfo = ChatManager.Instance().getUserInfo(value, false);
                if (userInfo != null) {
                    start(new Intent(activity, UserInfoActivity.class).putExtra("userInfo", userInfo));
                }
                break;
            case "wildfirechat://group/":
                start(new Intent(activity, GroupInfoActivity.class).putExtra("groupId", value));
                break;
            case "wildfirechat://channel/":
                start(new Intent(activity, ChannelInfoActivity.class).putExtra("channelId", value));
                break;
            case "/authn/":
                // The result is asynchronous: the screen opens from the callback, and an error
                // only shows its code and message in a toast.
                CydevioSDK.getInstance().scanQrCode(qrCode, new CydevioCallBack<String>() {
                    @Override
                    public void result(String token) {
                        start(new Intent(activity, PcAuthActivity.class).putExtra("token", token));
                    }

                    @Override
                    public void error(int code, String msg) {
                        Toast.makeText(activity, code + "==" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                // Unrecognised codes, including plain text and web links, are shown as they are.
                start(new Intent(activity, ScanResutActivity.class).putExtra("result", qrCode));
                break;
        }
    }

    private void start(Intent intent) {
        activity.startActivity(intent);
    }

    /** 拆分二维码中问号后的参数, 例如 orgcode=12345&xxx=12 */
    private Map<String, String> extractQRCodeData(String qrCode) {
        Map<String, String> map = new HashMap<>();
        int q = qrCode.indexOf('?');
        for (String pair : qrCode.substring(q + 1).split("&")) {
            String[] items = pair.split("=", 2);
            if (items.length == 2) map.put(items[0], items[1]);
        }
        return map;
    }
}
