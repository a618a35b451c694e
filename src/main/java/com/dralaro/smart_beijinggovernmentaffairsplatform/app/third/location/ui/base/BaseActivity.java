/*
 * Gives the location screens a shared toolbar. onCreate inflates the subclass layout from
 * provideContentViewId, binds the views, makes the back icon finish the screen, and only then
 * calls init. The layout must therefore contain every view bound here, and subclasses can use
 * their bound fields and setToolbarTitle inside init.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 位置页面的基类：布局带自定义标题栏（返回键、标题、副标题），子类给出布局并在 init 中初始化。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @BindView(R.id.appBarLayout)
    protected AppBarLayout mAppBar;
    @BindView(R.id.toolbarContainerFrameLayout)
    protected FrameLayout mToolbar;
    @BindView(R.id.backImageView)
    protected ImageView mToolbarNavigation;
    @BindView(R.id.backDividerView)
    protected View mToolbarDivision;
    @BindView(R.id.titleLinearLayout)
    protected LinearLayout mLlToolbarTitle;
    @BindView(R.id.titleTextView)
    protected TextView mToolbarTitle;
    @BindView(R.id.subTitleTextView)
    protected TextView mToolbarSubTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        // Binding must follow setContentView, because ButterKnife looks the ids up in the inflated
        // layout. Fields of this class and of the subclass are bound together.
        ButterKnife.bind(this);
        mToolbarNavigation.setOnClickListener(v -> finish());
        init();
    }

    protected abstract int provideContentViewId();

    protected abstract void init();

    protected void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }
}
