/*
 * Reads screen size and aspect from the context's display metrics.
 */
package cn.com.pelrara.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * @return 屏幕宽高（像素）
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * @return 屏幕高宽比
     */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        // Height over width in float: 1920 / 1080 gives about 1.778. A zero width gives Infinity,
        // or NaN when both are 0, rather than an exception.
        return (float) p.y / p.x;
    }
}
