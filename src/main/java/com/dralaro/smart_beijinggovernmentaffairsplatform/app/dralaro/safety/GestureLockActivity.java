/*
 * Runs the gesture-unlock screen on top of StyleAnimActivity, which calls findView and then init.
 * A matched gesture reads the saved login values from the "config" preferences and hands them to
 * MainActivity. A mismatch decrements a local retry counter and shows how many tries remain. A
 * separate exceed listener, registered with the same limit, sends the user to LoginActivity. The
 * two buttons switch to SMS login, or to FingerLockActivity if a fingerprint is set. Every exit
 * path finishes this screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.safety;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.GestureLockViewGroup;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;

/**
 * 手势解锁(应用锁): 与已设置的手势密码一致时以保存的登录信息进入主界面;
 * 连续错误 3 次后须用短信验证登录。也可改用短信验证或指纹解锁。
 */
public class GestureLockActivity extends StyleAnimActivity {

    /**
     * Used both as the starting value of retryTime and as the view group's exceed limit, so the
     * message and the cutoff count from the same number.
     */
    private static final int MAX_UN_MATCH_TIMES = 3;
    private GestureLockViewGroup mGestureLockViewGroup;
    private TextView tv_state;
    /**
     * Counts down by one on each mismatch and is never reset on this screen, e.g. 3, then "2",
     * then "1".
     */
    private int retryTime = MAX_UN_MATCH_TIMES;

    @Override
    public int layoutResID() {
        return R.layout.activity_gesture_lock;
    }

    @Override
    public void findView() {
        // This activity is the click listener, so both buttons are routed through onClick.
        findViewById(R.id.ll_logintypePhone).setOnClickListener(this);
        findViewById(R.id.ll_logintypeFinger).setOnClickListener(this);
        tv_state = findViewById(R.id.tv_state);
        mGestureLockViewGroup = findViewById(R.id.gesturelockview);
    }

    @Override
    public void init() {
        mGestureLockViewGroup.setGestureEventListener(matched -> {
            if (matched) {
                unlock();
            } else {
                retryTime--;
                tv_state.setTextColor(Color.RED);
                tv_state.setText("手势密码错误,你还可以尝试" + retryTime + "次");
                // Clears the drawn path so the user can draw again.
                mGestureLockViewGroup.resetView();
            }
        });
        mGestureLockViewGroup.setGestureUnmatchedExceedListener(MAX_UN_MATCH_TIMES, () -> {
            Utils.showToast(mContext, "错误次数过多，请使用短信验证登录!");
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        });
    }

    private void unlock() {
        // Missing strings come back as null and a missing expires_in as 0; all are passed on to
        // MainActivity.
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("access_token", config.getString("access_token", null));
        intent.putExtra("refresh_token", config.getString("refresh_token", null));
        intent.putExtra("token_type", config.getString("token_type", null));
        intent.putExtra("expires_in", config.getLong("expires_in", 0));
        intent.putExtra("loginName", config.getString("loginName", null));
        startActivity(intent);
        // Finishing keeps the lock screen off the back stack.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_logintypePhone:
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                break;
            case R.id.ll_logintypeFinger:
                // Only switches screens when a fingerprint password has been set; otherwise the
                // user stays here with a toast.
                if (new SafetySettingUtils().isSetedFinger(mContext)) {
                    startActivity(new Intent(mContext, FingerLockActivity.class));
                    finish();
                } else {
                    Utils.showToast(mContext, "您暂未设置指纹密码，请使用其他方式验证登录!");
                }
                break;
        }
    }
}
