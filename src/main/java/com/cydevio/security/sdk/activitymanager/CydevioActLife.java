/*
 * Tracks activities across the app's lifecycle and decorates each new window. When an activity is
 * created it is added to CydevioActivityManager, the SDK's screenshot setting is applied, and a
 * watermark view is attached when watermarking is on. A focus listener is also attached to its
 * decor view. Started and stopped events move a shared static counter, and destroyed events remove
 * the activity from the manager, so the manager's list holds only activities that are created and
 * not yet destroyed.
 */
package com.cydevio.security.sdk.activitymanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.watermark.WatermarkUtil;

public class CydevioActLife implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = CydevioActLife.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of these callbacks. It goes up on start and down
     * on stop: A started makes 1, B started makes 2, A stopped makes 1.
     */
    private static int activityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Paired with removeActivity in onActivityDestroyed, so the manager's list keeps creation
        // order and its last entry is the newest live activity.
        CydevioActivityManager.INSTANCE.addActivity(activity);
        CydevioSDK.getInstance().openOrCloseScreenShot();
        addWatermarkView(activity);
        registeViewChange(activity);
    }

    private void registeViewChange(final Activity activity) {
        // Held in a final local so the listener can later remove itself from this same view's
        // observer.
        final View view = activity.getWindow().getDecorView();
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Only loss of focus is handled; regaining focus does nothing.
                if (!hasFocus) {
                    if (activity.isFinishing()) {
                        // A finishing activity drops the listener, so no further focus events
                        // reach it once the window is going away.
                        view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    } else {
                        if (WatermarkUtil.Companion.isOpen()) {
                            // Passes true each time the window loses focus while watermarking is
                            // still open.
                            WatermarkUtil.Companion.addOrRemoveWatermark(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The splash activity is skipped here and again in onActivityStopped, so its start and
        // stop never move the counter and the two sides stay paired.
        if ("com.cydevio.security.carta.activitys.SplashAty".equals(activity.getLocalClassName()))
            return;
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if ("com.cydevio.security.carta.activitys.SplashAty".equals(activity.getLocalClassName()))
            return;
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // ArrayList.remove matches by equals and removes the first match; it does nothing if the
        // activity is not in the list.
        CydevioActivityManager.INSTANCE.removeActivity(activity);
    }

    /**
     * Attaches to the decor view, the window's top-level view, only when watermarking is open;
     * otherwise the call does nothing.
     */
    public void addWatermarkView(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (WatermarkUtil.Companion.isOpen()) {
            WatermarkUtil.Companion.addWatermarkView(decorView);
        }
    }

}
