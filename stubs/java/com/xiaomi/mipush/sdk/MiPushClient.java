/*
 * Stand-in for Xiaomi's push client (com.xiaomi.mipush:sdk, not served by a registry). A device push
 * service is not rebuilt: registration is only logged, so no token or message ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Log.d("MiPushClient", "registerPush " + appId + ": MiPush is not available on this device");
    }

    public static void unregisterPush(Context context) {
        Log.d("MiPushClient", "unregisterPush");
    }

    public static void clearNotification(Context context) {
        Log.d("MiPushClient", "clearNotification");
    }
}
