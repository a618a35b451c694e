/*
 * Screen where the user turns gesture and fingerprint login on or off, with both choices stored in
 * the "loginType" preferences under "gestureType" and "fingerType". On start, init reads those
 * keys to set the two switches and asks FingerManager whether the device supports fingerprints.
 * Tapping the gesture switch opens GestureSettingActivity with request code 1, and
 * onActivityResult then re-syncs both switches from SafetySettingUtils. Turning fingerprint login
 * on writes the key at once, but turning it off first requires a successful fingerprint check,
 * whose callback clears the key.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.codersun.fingerprintcompat.FingerManager;
import com.codersun.fingerprintcompat.SimpleFingerCheckCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.kyleduo.switchbutton.SwitchButton;

public class SafetyVerificationActivity extends StyleAnimActivity implements View.OnClickListener {

    private SwitchButton sbtn_gestureSwitch;
    private SwitchButton sbtn_finger;

    private RelativeLayout rl_fingerSetting;//指纹设置项

    private String gestureType; //手势
    private String fingerType;  //指纹
    private FingerManager fingerManager;

    @Override
    public int layoutResID() {
        return R.layout.activity_safety_verification;
    }

    @Override
    public void findView() {
        findViewById(R.id.tv_fanhui).setOnClickListener(this);

        rl_fingerSetting = findViewById(R.id.rl_fingerSetting);


        sbtn_gestureSwitch = findViewById(R.id.sbtn_gestureSwitch);
        sbtn_gestureSwitch.setOnClickListener(this);
        sbtn_finger = findViewById(R.id.sbtn_finger);
        sbtn_finger.setOnClickListener(this);

    }

    @Override
    public void init() {
        // Fills the sharedPreferences field declared lower in the class; the later writes reopen
        // the same "loginType" file by name instead of using this field.
        sharedPreferences = getSharedPreferences("loginType", MODE_PRIVATE);
        fingerType = sharedPreferences.getString("fingerType", null);
        gestureType = sharedPreferences.getString("gestureType", null);
        if (!Utils.isEmpty(gestureType)) {
            //设置了手势开关
            sbtn_gestureSwitch.setChecked(true);
        }

        // Kept in a field because onClick checks it again to reject the fingerprint switch when
        // the device supports fingerprints but has none enrolled.
        fingerStatus = FingerManager.checkSupport(mContext);
        // The callback field is a field initializer, so it already holds its object when init
        // runs; one manager is built here and reused for every verification started from onClick.
        fingerManager = FingerManager.build()
                .setApplication(getApplication())
                .setTitle("指纹验证")
                .setDes("请按下指纹")
                .setNegativeText("取消")
                .setFingerCheckCallback(fingerCheckCallback)
                .create();

        // Only these two results are handled; any other result, such as supported without enrolled
        // data, leaves the row visible and the switch untouched.
        switch (fingerStatus) {
            case DEVICE_UNSUPPORTED://当前设备还不支持这个新指纹
                rl_fingerSetting.setVisibility(View.GONE);
                break;
            case SUPPORT:

                if (!Utils.isEmpty(fingerType)) {
                    sbtn_finger.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            //关闭页面
            case R.id.tv_fanhui:
                finish();
                break;
            //手势开关
            case R.id.sbtn_gestureSwitch:
                // Both branches open the same screen, and only the "clearflag" extra differs; it
                // is added only when a gesture already exists.
                if (new SafetySettingUtils().isSetedGesture(mContext)){
                    //手势已经设置
                    intent=new Intent(mContext,GestureSettingActivity.class);
                    intent.putExtra("clearflag", "clearflag");//清除手势
                    startActivityForResult(intent,1);
                }else {
                    //手势未设置
                    intent = new Intent(mContext, GestureSettingActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            //指纹开关
            case R.id.sbtn_finger:
                // Returning here forces the switch off and skips every preference write, so
                // fingerprint login can't be enabled without an enrolled fingerprint.
                if (fingerStatus == FingerManager.SupportResult.SUPPORT_WITHOUT_DATA) {
                    Utils.showToast(mContext, "请在手机系统中添加指纹");
                    sbtn_finger.setChecked(false);
                    return;
                }

                // Turning it on needs no fingerprint check and only stores "finger"; turning it
                // off waits for fingerCheckCallback, which decides the final switch state and
                // preference value.
                if (!new SafetySettingUtils().isSetedFinger(mContext)) {
                    //指纹没有设置---第一次点击设置指纹
                    getSharedPreferences("loginType", MODE_PRIVATE).edit().putString("fingerType","finger").apply();
                    Toast.makeText(this, "设置指纹成功", Toast.LENGTH_SHORT).show();
                    sbtn_finger.setChecked(true);
                } else {
                    //指纹已经设置，验证通过后关闭
                    fingerManager.startListener(this);

                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调判断那種登录方式
        if (requestCode == 1) {
            // The result code is ignored, so both switches are redrawn from the stored settings
            // even when the gesture screen was left without changes.
            Boolean isGesture = new SafetySettingUtils().isSetedGesture(mContext);
            Boolean isFinger = new SafetySettingUtils().isSetedFinger(mContext);
            if (isFinger) {
                sbtn_finger.setChecked(true);//开关是开着状态
            } else {
                sbtn_finger.setChecked(false);
            }
            if (isGesture) {
                sbtn_gestureSwitch.setChecked(true);//开关是开着状态
            } else {
                sbtn_gestureSwitch.setChecked(false);
            }
        }
    }




    SharedPreferences sharedPreferences;
    private FingerManager.SupportResult fingerStatus;


    //指纹验证回调
    SimpleFingerCheckCallback fingerCheckCallback = new SimpleFingerCheckCallback() {
        // Success is the only path that turns fingerprint login off, storing an empty value rather
        // than removing the key.
        @Override
        public void onSucceed() {//验证成功处理
            UIUtils.showToast("验证成功");
            sbtn_finger.setChecked(false);
            getSharedPreferences("loginType", MODE_PRIVATE).edit().putString("fingerType", "").apply();

        }

        // Verification failed, so fingerprint login stays on and the switch is set back to
        // checked.
        @Override
        public void onError(String message) {
            //验证失败处理
            UIUtils.showToast(message);
            sbtn_finger.setChecked(true);

        }

        // Cancelling keeps fingerprint login on, exactly as a failed check does.
        @Override
        public void onCancel() {
            //验证取消的处理
            UIUtils.showToast("您取消了识别");
            sbtn_finger.setChecked(true);

        }
    };

}
