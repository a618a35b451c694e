/*
 * Declares three bank-module calls: init with a login Activity class, a liveness-video flow driven
 * through a WebView and request URLs, and joining a meeting.
 */
package com.lanretia.base.modulecontrol;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public interface IEMMGZBankControl {

	
    void init(Context context, Class otouchLoginActivity);

    void launchCloudWalk(Activity activity, String appId, String video_url, WebView webView, String schedule, String generate_liveness_video_request_url, String video_upload_request_url);

    void joinMeeting(Activity activity, String serverAdress, String userId);

}
