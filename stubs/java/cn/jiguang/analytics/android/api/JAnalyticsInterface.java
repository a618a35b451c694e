// Stand-in for JAnalytics (not served by any registry). A plain stand-in: there is no analytics
// server, so an event is only written to the log.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {

    public static void onEvent(Context context, CountEvent event) {
        Log.i("JAnalytics", "count event " + event.values);
    }
}
