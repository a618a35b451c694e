/*
 * Base scan page with no title bar that keeps the screen on while its window is visible.
 */
package cn.com.pelrara.mobileparklibs.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 扫码页面的基类：无标题栏，扫码时屏幕常亮
 */
public abstract class BaseScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so subclasses should call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
