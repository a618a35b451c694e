/*
 * Handles the "joinMeeting" call by passing the server address and protocol URL from its JSON
 * parameters to the module control, which joins the video meeting from the current activity. This
 * plugin reports only failures: a missing control or bad JSON gives an error, and success sends no
 * answer.
 */
package com.lanretia.browser.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.browser.entity.EMMJSMethod;
import com.lanretia.log.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频会议
 */
public class MeetingPlugin extends EMMJSPlugin {

    private static final String TAG = "MeetingPlugin";

    @Override
    public boolean execute(EMMJSMethod method) {
        String apiName = method.getApiname();
        if (TextUtils.equals(apiName, "joinMeeting")) {
            try {
                JSONObject jsonObject = new JSONObject(method.getParam());
                // A missing key becomes an empty string, which is passed on without any check.
                String httpServer = jsonObject.optString("httpServer");
                String protocolUrl = jsonObject.optString("protocolUrl");
                // The control is looked up twice; if it is absent, the page gets an error and no
                // meeting is joined.
                if(EMMModuleControlManager.getInstance().getGZBlankControl()!=null){
                    EMMModuleControlManager.getInstance().getGZBlankControl().joinMeeting(ctx.getActivity(),httpServer,protocolUrl);
                }else{
                    loadError(method,"join Meeting failed");
                }

            } catch (JSONException e) {
                loadError(method, "Parse json failed");
                DebugLogger.log(Log.DEBUG, TAG, "err = " + e.getMessage());
            }
        }
        return true;
    }

}
