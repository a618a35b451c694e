/*
 * Shows a change-password form with an optional cancel button. The account field is locked to the
 * cached login name when one exists. The code button checks the phone format, then requests a
 * verification code and starts a countdown on success. The commit button validates every field in
 * a fixed order and then posts the new password and code with the cached access token. On success
 * the screen closes. The hardware back key is swallowed, so the user can leave only by cancelling,
 * when that button is shown, or by a successful change.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Space;

import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.cxmscb.cxm.timerbuttonlib.TimerButton;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.ChangePasswordAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetVerifyCodeAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ChangePasswordTipActivity extends StyleAnimActivity {

    private Button cancelButton;

    private Button commitButton;

    private Space spaceBetween;

    private EditText accountEditText;

    private EditText passwordEditText;

    private EditText confirmPasswordEditText;

    private EditText codeEditText;

    private TimerButton requestAuthCodeButton;

    /**
     * Set from the "showCancel" extra, which defaults to true when the starter does not pass it.
     */
    private boolean showCancelButton;

    private LoadingProgressDialog lpd;

    @Override
    public void findView() {
        cancelButton= findViewById(R.id.cancelButton);
        commitButton= findViewById(R.id.commitButton);
        spaceBetween= findViewById(R.id.spaceBetween);
        accountEditText= findViewById(R.id.accountEditText);
        passwordEditText= findViewById(R.id.passwordEditText);
        confirmPasswordEditText= findViewById(R.id.confirmPasswordEditText);
        codeEditText= findViewById(R.id.codeEditText);
        requestAuthCodeButton= findViewById(R.id.btn_verificationCode);

        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        requestAuthCodeButton.setOnClickListener(this);
    }

    @Override
    public void init() {
        showCancelButton = getIntent().getBooleanExtra("showCancel", true);
        if (showCancelButton){
            spaceBetween.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }else {
            // GONE also removes the spacer, so the commit button takes up the freed width.
            spaceBetween.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        CacheUserInfo instance = CacheUserInfo.getInstance();
        String loginName = instance.getLoginName();
        // When a login name is cached, the account is fixed to it and cannot be edited.
        if (!TextUtils.isEmpty(loginName)){
            accountEditText.setText(loginName);
            accountEditText.setEnabled(false);
        }

    }

    private void getVerificationCode() {
        // Taps on this button within 1000 ms of the last accepted one are ignored.
        if (DebouncingUtils.isValid(requestAuthCodeButton,1000)) {

            String phoneNumber = accountEditText.getText().toString().trim();
            if (Utils.isEmpty(phoneNumber)) {
                Utils.showToast(getApplicationContext(), "请输入手机号");
                return;
            }
            if (!RegexUtils.isMobileSimple(phoneNumber)) {
                Utils.showToast(getApplicationContext(), "请输入正确的手机号");
                return;
            }
            Mlog.d("手机号：" + phoneNumber);

            // The button stays disabled until the request answers; on success it stays disabled
            // while the countdown runs.
            requestAuthCodeButton.setEnabled(false);//禁用
            requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode);
            requestAuthCodeButton.setText("获取中...");
            CacheUserInfo instance = CacheUserInfo.getInstance();

            String access_token =instance.getAccess_token();
            // Only the access token is passed to the API; the phone number checked above is used
            // only for validation and logging.
            GetVerifyCodeAPI api = new GetVerifyCodeAPI(ChangePasswordTipActivity.this, access_token, new MyInterface.ResultIF<String>() {
                @Override
                public void onResult(boolean isSuccess, String msg, String source) {
                    if (isSuccess) {
                        Utils.showToast(mContext, "发送验证码成功");
                        requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode_enable);
                        requestAuthCodeButton.startTimer();//倒计时

                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            Utils.showToast(mContext, msg);
                        }

                        // A failed request clears the new-password field, and the button is reset
                        // so it can be tapped again.
                        passwordEditText.setText("");

                        requestAuthCodeButton.setEnabled(true);
                        requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode_enable);
                        requestAuthCodeButton.setText("获取验证码");
                    }
                }
            });
            api.request();
        }
    }

    @Override
    public int layoutResID() {
        return R.layout.activity_change_password_tip;
    }

    /**
     * The account argument is not put into the request; only code and newPassword are sent, and
     * the token identifies the user.
     */
    private void commitData(String account, String loginPassword, String code) {
        CacheUserInfo instance = CacheUserInfo.getInstance();
        String access_token = instance.getAccess_token();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("newPassword", loginPassword);

        // A fresh non-cancelable dialog is built on each submit and is dismissed in the result
        // callback.
        setLpd();//设置loading
        lpd.show();
        ChangePasswordAPI api = new ChangePasswordAPI(this, access_token, params, new MyInterface.ResultIF<String>() {
            @Override
            public void onResult(boolean isSuccess, String msg, String source) {
                lpd.cancel();
                if (isSuccess) {
                    Utils.showToast(getApplicationContext(), "密码修改成功!");
                    // The activity is finished only on success; on failure the form stays filled
                    // so the user can retry.
                    ChangePasswordTipActivity.this.finish();
                }else {
                    Utils.showToast(getApplicationContext(), "密码修改失败:"+msg);
                }

            }
        });
        api.request();

    }

    /**
     * The password must be 8 to 30 characters long, contain a lowercase letter, an uppercase
     * letter, a digit and one of the listed symbols, and use no other characters. For example,
     * "Abcdef1!" passes, "abcdef1!" fails for lack of an uppercase letter, and "Abc def1!" fails
     * because of the space.
     */
    public static boolean isPsw(String s) {
        String regex="^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[!@#$%^&*()_+\\-=\\[\\]{};':\",.<>/?])[A-Za-z\\d!@#$%^&*()_+\\-=\\[\\]{};':\",.<>/?]{8,30}$";
        return Pattern.compile(regex).matcher(s).matches();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // Returning true consumes the back key, so the activity cannot be left with the back
            // button.
            return true;
        }
        return super.onKeyDown(keyCode,event);

    }

    /**
     * The checks run in order and stop at the first failure, each showing its own toast. For
     * example, a wrong phone number is reported even when the passwords also differ.
     */
    private boolean verifyData(String account, String loginPassword, String newPassword, String code) {
        if (Utils.isEmpty(account)){
            Utils.showToast(getApplicationContext(),"请输入手机号");
            return false;
        }

        if (!RegexUtils.isMobileSimple(account)){
            Utils.showToast(getApplicationContext(),"请输入正确的手机号");
            return false;
        }

        if (!isPsw(loginPassword)){
            Utils.showToast(getApplicationContext(),"密码至少8位，须包含大写字母、小写字母、数字和特殊字符");
            return false;
        }

        // loginPassword has already passed isPsw, so this only compares it with the confirmation
        // field.
        if (!loginPassword.equals(newPassword)){
            Utils.showToast(getApplicationContext(),"2次输入的密码不一致，请重新输入");
            return false;
        }

        if (Utils.isEmpty(code)){
            Utils.showToast(getApplicationContext(),"请输入验证码");
            return false;
        }

        return true;
    }

    private void setLpd(){
        lpd = new LoadingProgressDialog();
        lpd.setMessage("提交中，请稍等...");
        lpd.create(mContext, 0);
        lpd.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancelButton:
                finish();
                break;
            case R.id.commitButton:
                // The fields are read untrimmed here, unlike the trimmed phone number in
                // getVerificationCode.
                String account = accountEditText.getText().toString();
                String loginPassword = passwordEditText.getText().toString();
                String newPassword = confirmPasswordEditText.getText().toString();
                String code = codeEditText.getText().toString();
                boolean pass = verifyData(account,loginPassword,newPassword,code);
                if (pass){
                    commitData(account,loginPassword,code);
                }

                break;
            case R.id.btn_verificationCode:
                getVerificationCode();
                break;
        }
    }
}
