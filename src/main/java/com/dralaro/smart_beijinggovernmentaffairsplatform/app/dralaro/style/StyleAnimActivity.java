/*
 * Provides a base activity that fixes the setup order in onCreate: mContext is set, the layout
 * from layoutResID is applied, then findView runs, then init, so init can use views found in
 * findView. It implements OnClickListener so subclasses can register themselves on views. finish
 * adds a scale-out exit animation only when the screen was opened with animType 5.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 带进出动画的页面基类: 子类给出布局(layoutResID), 查找控件(findView), 初始化数据(init)。
 * 以 extra "animType"=5 打开的页面(缩放进入)关闭时缩放退出。
 */
public abstract class StyleAnimActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Points at this activity; it is set before findView and init run.
     */
    protected Context mContext;

    public abstract int layoutResID();

    public abstract void findView();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(layoutResID());
        findView();
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // A missing extra defaults to 0, so any value other than 5 keeps the default transition.
        if (getIntent().getIntExtra("animType", 0) == 5) {
            // 0 means no enter animation for the screen underneath; only the exit animation plays.
            overridePendingTransition(0, R.anim.activity_exit_soufang);
        }
    }
}
