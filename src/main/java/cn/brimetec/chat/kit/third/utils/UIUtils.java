/*
 * Resolves context, strings, pixel sizes and toasts through the Application that WfcUIKit returns,
 * so every helper needs WfcUIKit set up before use.
 */
package cn.brimetec.chat.kit.third.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.brimetec.chat.kit.WfcUIKit;

/**
 * 与界面相关的小工具，使用 WfcUIKit 初始化时的 Application。
 */
public class UIUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return WfcUIKit.getWfcUIKit().getApplication();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int dip2Px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dip * density + 0.5f);
    }

    // 可在任意线程调用，Toast 总在主线程显示
    public static void showToast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show());
        }
    }
}
