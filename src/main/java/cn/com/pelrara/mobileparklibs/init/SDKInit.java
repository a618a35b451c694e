/*
 * Application subclass that stores itself in a static field in onCreate, so component code can
 * reach a global Context. It also holds a static JSCallInterface that the host assigns.
 * getInstance returns null until onCreate has run. The two static helpers check whether a network
 * is connected and whether an activity is still alive.
 */
package cn.com.pelrara.mobileparklibs.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.pelrara.mobileparklibs.callback.JSCallInterface;

/**
 * 组件的 Application：宿主的 Application 继承它，组件由此取得全局 Context。
 * call 由宿主设置，接收 H5 页面发起的宿主动作。
 */
public class SDKInit extends Application {

    public static JSCallInterface call;

    private static SDKInit instance;

    public static SDKInit getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Without an active network, getActiveNetworkInfo returns null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 页面是否还在（未销毁），请求返回时据此决定是否回调
     */
    public static boolean isRunning(Activity activity) {
        // Activity.isDestroyed requires API level 17 or higher.
        return !activity.isDestroyed();
    }
}
