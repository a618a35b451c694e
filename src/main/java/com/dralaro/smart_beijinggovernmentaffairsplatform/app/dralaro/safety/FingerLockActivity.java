/*
 * Fingerprint screen that either enrolls a fingerprint or verifies one, chosen by the "isSetting"
 * extra. In enrollment mode a successful scan stores the authenticator id under
 * "setting_fingerid". In verification mode the current id must equal that stored value before the
 * token extras read in findView are passed on to MainActivity. The FingerHelper created in init
 * listens only between onResume and onPause and reports back through the callback methods. Two
 * buttons switch to phone login or gesture login instead.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.safety;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ShareUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.cydevio.security.sdk.finger.FingerHelper;

public class FingerLockActivity extends StyleAnimActivity implements FingerHelper.FingerHelperCallBack {
    private String access_token;
    private String refresh_token;
    private Long expires_in;
    private String token_type;
    private String showtype;
    private String meetingId;
    private String noticeId;
    private String loginName;
    private FingerHelper fingerHelper;
    private boolean isSettingFinger;//是否是正在设置指纹，否则就是验证 

    @Override
    public int layoutResID() {
        return R.layout.activity_finger_lock;
    }

    @Override
    public void findView() {
        access_token = getIntent().getStringExtra("access_token");
        refresh_token = getIntent().getStringExtra("refresh_token");
        token_type = getIntent().getStringExtra("token_type");
        showtype = getIntent().getStringExtra("showtype");
        meetingId = getIntent().getStringExtra("meetingId");
        noticeId = getIntent().getStringExtra("noticeId");
        // Falls back to 0 when the intent carries no expiry, and that value is passed on
        // unchanged.
        expires_in = getIntent().getLongExtra("expires_in", 0L);
        loginName = getIntent().getStringExtra("loginName");
        // Both buttons route to onClick below, because this activity is their listener.
        findViewById(R.id.ll_logintypePhone).setOnClickListener(this);
        findViewById(R.id.ll_logintypeGesture).setOnClickListener(this);
    }

    @Override
    public void init() {
        String settingGesture = ShareUtils.getString(mContext, "setting_fingerid");
        TextUtils.isEmpty(settingGesture);
        isSettingFinger = getIntent().getBooleanExtra("isSetting", false);
        fingerHelper = new FingerHelper(this);
        fingerHelper.setFingerHelperCallBack(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_logintypePhone:
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                break;
            case R.id.ll_logintypeGesture:
                // Switches to the gesture screen only when a gesture is already set; otherwise the
                // user stays here and the scanner keeps listening.
                if (new SafetySettingUtils().isSetedGesture(mContext)) {
                    startActivity(new Intent(mContext, GestureLockActivity.class));
                    finish();
                } else {
                    Utils.showToast(mContext, "您暂未设置手势密码，请使用其他方式验证登录!");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on init having already created fingerHelper; listening is paired with the stop in
        // onPause so the sensor is released whenever the screen leaves the foreground.
        fingerHelper.startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerHelper.stopListener();
    }

    @Override
    public void onAuthenticated() {
        // Enrollment shows a toast but neither finishes nor navigates, so the screen stays open
        // after saving.
        if (isSettingFinger) {
            // Overwrites any id saved earlier; this stored value is what compareFingerId checks
            // against later.
            ShareUtils.saveString(this, "setting_fingerid", fingerHelper.getFingerprintAuthenticatorId());
            Toast.makeText(this, "设置指纹成功", Toast.LENGTH_SHORT).show();
        } else {
            //判断是否指纹变化
            if (!compareFingerId()) {
                // Returning here forwards no tokens and leaves the user on this screen to pick
                // another login method.
                Toast.makeText(this, "指纹发生变化，请使用其他登录方式或重新激活！", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "指纹认证成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MainActivity.class);
            // Only the token fields and loginName are forwarded; showtype, meetingId and noticeId
            // are read but not passed on.
            intent.putExtra("access_token", access_token);
            intent.putExtra("refresh_token", refresh_token);
            intent.putExtra("token_type", token_type);
            intent.putExtra("expires_in", expires_in);
            intent.putExtra("loginName", loginName);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError(int i, String s) {
        // Error codes below 5 count as retryable; for example, code 3 shows the retry toast, while
        // code 5 or higher shows the too-many-errors toast.
        fingerCheckError(i < 5, s);
    }

    @Override
    public void onAuthentFailed() {
        // A fingerprint that is read but not matched is always treated as retryable.
        fingerCheckError(true, null);
    }

    //验证Fingerid
    private boolean compareFingerId() {
        String settingGesture = ShareUtils.getString(this, "setting_fingerid");
        String fingerId = fingerHelper.getFingerprintAuthenticatorId();
        // Fails if either value is empty; for example, if nothing was ever enrolled, every
        // verification fails with the fingerprint-changed toast.
        if ((!TextUtils.isEmpty(settingGesture)) && (!TextUtils.isEmpty(fingerId))) {
            if (settingGesture.equals(fingerId)) {
                return true;
            }
        }
        return false;
    }

    private void fingerCheckError(boolean isRetry, String s) {
        // Only shows a toast; it changes no state and does not restart or stop listening.
        if (isRetry) {
            Toast.makeText(this, "指纹识别有误，请重试！！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "错误次数过多，请返回重新操作！", Toast.LENGTH_SHORT).show();
        }
    }


}
