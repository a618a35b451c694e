/*
 * Entry activity for a tapped push notification: it finds the notification JSON, passes it to
 * JPushNotiftionHandle for routing, and finishes. getsystem reads the rom_type field from the
 * intent's data URI, and getPushSDKName turns it into a channel name that decides where the
 * payload comes from. Value 2 uses the whole data URI as the payload. Other values prefer the
 * JMessageExtra extra and fall back to the URI.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.jpush;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushUriActivity extends Activity {
    private static final String TAG = "OpenClickActivity";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_uri);
        Uri uri = getIntent().getData();
        // With no data URI, getsystem returns 0, so the name is jpush.
        String getsystem = getPushSDKName(getsystem());
        if (!Utils.isEmpty(getsystem)) {
            if (getsystem.equals("huawei")) {
                Mlog.d("JPushUriActivity===data===" + uri);
                JSONObject jsbody = null;
                try {
                    // For rom_type 2 the URI string itself is the JSON payload that is handed on.
                    jsbody = new JSONObject(uri.toString());
                    new JPushNotiftionHandle().getInstance().HandleNotifyMsg(jsbody, this);
                    // finish runs only after parsing succeeds. On a JSONException the activity
                    // stays open showing its layout.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Bundle bundle = getIntent().getExtras();
                // Without a JMessageExtra extra, the data URI string is tried as the payload. If
                // both are empty there is nothing to route, and the activity closes.
                String extras = bundle != null ? bundle.getString("JMessageExtra") : null;
                if (TextUtils.isEmpty(extras) && uri != null) {
                    extras = uri.toString();
                }
                if (TextUtils.isEmpty(extras)) {
                    finish();
                    return;
                }
                Mlog.d("JPushUriActivity===JMessageExtra===" + extras);
                JSONObject jsbody = null;
                try {
                    jsbody = new JSONObject(extras);
                    Mlog.d("JPushUriActivity===inhandle===");
                    new JPushNotiftionHandle().getInstance().HandleNotifyMsg(jsbody, this);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String extras = getIntent().getExtras().getString("JMessageExtra");
            Mlog.d("JPushUriActivity===JMessageExtra===" + extras);
            JSONObject jsbody = null;
            try {
                // A null or non-JSON extra throws JSONException here, and the activity is not
                // finished.
                jsbody = new JSONObject(extras);
                Mlog.d("JPushUriActivity===inhandle===");
                new JPushNotiftionHandle().getInstance().HandleNotifyMsg(jsbody, this);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns 0 when there is no data URI, when its text is empty, or when it is not JSON.
     */
    private byte getsystem() {
        byte whichPushSDK = 0;
        Log.d(TAG, "用户点击打开了通知");
        //获取信息
        if (getIntent().getData() == null) {
            return whichPushSDK;
        }
        String content = getIntent().getData().toString();
        Log.w(TAG, "msg content is " + content);
        if (TextUtils.isEmpty(content)) {
            return whichPushSDK;
        }
        //解析result
        try {
            JSONObject jsonObject = new JSONObject(content);
            String msgId = jsonObject.optString(KEY_MSGID);
            // optInt yields 0 for a missing rom_type, which maps to jpush. The cast keeps only the
            // low 8 bits; for example, {"rom_type":2} gives 2.
            whichPushSDK = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
        return whichPushSDK;
    }


    /**
     * Maps the rom_type code to a channel name. Any code not listed keeps the default jpush, so
     * the result is never empty.
     */
    private String getPushSDKName(byte whichPushSDK) {
        String rom = "jpush";
        switch (whichPushSDK) {
            case 0:
                rom = "jpush";
                break;
            case 1:
                rom = "xiaomi";
                break;
            case 2:
                rom = "huawei";
                break;
            case 3:
                rom = "meizu";
                break;
            case 4:
                rom = "oppo";
                break;
            case 8:
                rom = "fcm";
                break;
            default:
                break;
        }
        return rom;
    }
}
