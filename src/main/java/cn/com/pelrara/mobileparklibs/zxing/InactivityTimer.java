/*
 * Finishes the given page after a period with no activity. Each call to onActivity restarts the
 * countdown, and shutdown cancels it.
 */
package cn.com.pelrara.mobileparklibs.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面长时间无操作时关闭页面，以免一直占用相机
 */
public final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300,000 ms, i.e. five minutes.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /**
     * Bound to the main looper, so finish() runs on the UI thread whichever thread calls
     * onActivity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /**
     * 有操作，重新计时
     */
    public void onActivity() {
        // Removing before posting keeps at most one pending finisher, so repeated calls only push
        // the deadline back.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    /**
     * Should be called when the page is destroyed so that the pending finish is cancelled.
     */
    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
