/*
 * Handles the "secureKeyboard" call by reading its JSON parameters and asking the host container
 * to show a secure keyboard. Other api names do nothing and still return true.
 */
package com.lanretia.browser.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.log.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyBoardPlugin extends EMMJSPlugin {

    private static final String TAG = "KeyBoardPlugin";

    @Override
    public boolean execute(EMMJSMethod method) {
        String apiName = method.getApiname();
        if (TextUtils.equals(apiName, "secureKeyboard")) {
            // 安全键盘
            try {
                JSONObject jsonObject = new JSONObject(method.getParam());
                String hints = jsonObject.optString("content");
                // The "visible" flag, false by default, is passed on as the lowercase argument.
                boolean lowercase = jsonObject.optBoolean("visible",false);
                ctx.secureKeyboard(method,hints,lowercase);
            } catch (JSONException e) {
                loadError(method,"Parse json failed");
                DebugLogger.log(Log.DEBUG,TAG,"err = "+e.getMessage());
            }
        }
        return true;
    }
}
