/*
 * Enrols a fingerprint for fingerprint login. init reads the isSetting extra and registers the
 * activity as the FingerHelper callback. onResume and onPause then start and stop sensor
 * listening. When a match arrives in setting mode, onAuthenticated saves the helper's
 * authenticator id under setting_fingerid and records "finger" as the login type. Sensor errors
 * and failed matches only raise a toast.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.safety;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ShareUtils;
import com.cydevio.security.sdk.finger.FingerHelper;

public class FingerSettingActivity extends StyleAnimActivity implements FingerHelper.FingerHelperCallBack {

    private FingerHelper fingerHelper;
    private boolean isSettingFinger;

    @Override
    public int layoutResID() {

        return R.layout.activity_finger_setting;
    }

    @Override
    public void findView() {

    }

    @Override
    public void init() {

        String fingerId = ShareUtils.getString(mContext, "setting_fingerid");
        boolean empty = TextUtils.isEmpty(fingerId);

        // Defaults to true, so this screen enrols unless a caller passes isSetting=false.
        isSettingFinger = getIntent().getBooleanExtra("isSetting",true);

        fingerHelper = new FingerHelper(this);

        fingerHelper.setFingerHelperCallBack(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_fanhui:
                finish();
                break;

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening runs only while the screen is in the foreground and is stopped again in
        // onPause.
        fingerHelper.startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerHelper.stopListener();
    }

    @Override
    public void onAuthenticated() {
        if (isSettingFinger) {
            String id = fingerHelper.getFingerprintAuthenticatorId();
            ShareUtils.saveString(this, "setting_fingerid", id);
            Toast.makeText(this, "设置指纹成功", Toast.LENGTH_SHORT).show();

            // The "loginType" preferences file holds the chosen login method. errorInLogin in the
            // login screen clears this file on logout.
            getSharedPreferences("loginType", MODE_PRIVATE).edit().putString("fingerType", "finger").apply();
        }
    }

    @Override
    public void onError(int code, String failMsg) {
        // A code below 5 is treated as retryable and gets the generic retry toast. Any other code
        // shows the helper's own message.
        fingerCheckError(code < 5,failMsg);
    }

    @Override
    public void onAuthentFailed() {
        fingerCheckError(true,null);
    }

    private boolean compareFingerId() {
        String oldFingerId = ShareUtils.getString(this, "setting_fingerid");
        String id = fingerHelper.getFingerprintAuthenticatorId();
        // Returns true only when both ids are non-empty and equal, so a missing stored id counts
        // as a mismatch.
        if (!TextUtils.isEmpty(oldFingerId) && !TextUtils.isEmpty(id) && oldFingerId.equals(id)) {
            return true;
        } else {
            return false;
        }
    }

    private void fingerCheckError(boolean canRetry, String val) {
        if (canRetry) {
            Toast.makeText(this, "指纹识别有误，请重试！！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
        }
    }
}
