/*
 * Screen that asks the user to grant the floating-window permission through FloatWindowManager.
 * onCreate inflates the layout, fills the introduction with the app name, and wires the button to
 * request the permission. Each onResume refreshes the permission row and closes the screen when
 * checkOrTipPermission returns false. The back key follows the same rule. The row appears only
 * when the EMM init settings enable suspension.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.FloatWindowManager;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;

/**
 * 描述：说明:需要开启权限的界面
 */

public class EMMPremissActivity extends AppCompatActivity {
    private static final String TAG = "AccessibilityActivity";
    private boolean isOpenSupension;

    /**
     * 说明
     */
    private TextView mIntroductionTv;

    /**
     * 按钮
     */
    private Button mSuspensionBtn;
    /**
     * 图片
     */
    private ImageView mSuspensionIv;

    /**
     * 总layout
     */
    private LinearLayout mSupensionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_m_m_premiss);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIntroductionTv = findViewById(R.id.emm_permission_intruction_tv);

        mSuspensionBtn = findViewById(R.id.emm_permission_suspension_btn);
        mSuspensionIv = findViewById(R.id.emm_permission_suspension_iv);
        mSupensionLayout = findViewById(R.id.emm_permission_suspension_layout);
    }

    private void initData() {
        setTitle(getResources().getString(R.string.emm_login_permission_setting_title));
        String appName = AppChannelUtil.getAppName();
        // The introduction string is a format template, and the app name from AppChannelUtil fills
        // its placeholder.
        mIntroductionTv.setText(String.format(getResources().getString(R.string.emm_login_permission_setting), appName));
    }

    private void initListener() {
        mSuspensionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the request; the new permission state is picked up in onResume when
                // the user returns.
                FloatWindowManager.getInstance().applyPermission(EMMPremissActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setButtonStatus();
        // The screen stays open while the check returns true and finishes as soon as it returns
        // false.
        if (!FloatWindowManager.getInstance().checkOrTipPermission(this)) {
            finish();
        }
    }

    private void setButtonStatus() {
        // When the init settings disable suspension, the whole row is hidden and no permission
        // check runs.
        if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenSupension()) {
            mSupensionLayout.setVisibility(View.VISIBLE);
            //悬浮窗
            boolean isValid = FloatWindowManager.getInstance().checkOrTipPermission(this);
            // While the flag is true on Android N or later, the method reposts itself every 100 ms
            // to re-read the state, and it keeps doing so until the flag changes.
            if (isOpenSupension) {
                //稍后再次刷新状态
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSuspensionBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setButtonStatus();
                        }
                    }, 100);
                }
            }
            // A false check hides the button and shows the selected icon; a true check shows the
            // button with the normal icon.
            if (!isValid) {
                mSuspensionBtn.setVisibility(View.GONE);
                setImageViewResource(mSuspensionIv, true);
            } else {
                mSuspensionBtn.setVisibility(View.VISIBLE);
                setImageViewResource(mSuspensionIv, false);
            }
        } else {
            mSupensionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only finishes the screen when the check returns false;
        // otherwise the key press is ignored.
        if (!FloatWindowManager.getInstance().checkOrTipPermission(this)) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Picks the selected drawable when selected is true and the normal drawable otherwise.
     */
    private void setImageViewResource(ImageView imageView, boolean selected) {
        if (selected) {
            imageView.setImageResource(R.drawable.emm_permission_selected);
        } else {
            imageView.setImageResource(R.drawable.emm_permission_normal);
        }
    }


}
