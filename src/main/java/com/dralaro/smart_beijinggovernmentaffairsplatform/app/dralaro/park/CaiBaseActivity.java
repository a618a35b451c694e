/*
 * Abstract base activity fixing the setup order in onCreate: set the layout from layoutResID, then
 * findView, then init. It also implements View.OnClickListener, so subclasses can register
 * themselves as click handler.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面基类: 子类给出布局(layoutResID), 查找控件(findView), 初始化数据(init), 处理点击(onClick)
 */
public abstract class CaiBaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;

    public abstract int layoutResID();

    public abstract void findView();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so findView and init can use it.
        mContext = this;
        setContentView(layoutResID());
        // Runs after setContentView so the views exist, and before init so init can use the views
        // found here.
        findView();
        init();
    }
}
