/*
 * Drives an SMS-code login screen: the user enters a phone number, asks for a code, then submits
 * it, and on success the screen opens MainActivity with the issued tokens. Requesting a code first
 * asks CheckOldAndNormalUserAPI whether the number belongs to an existing user and stores the
 * answer in isOldAndNomelLogin, and only then does the SDK send the code. Submitting the code
 * activates the SDK, the returned string is checked by VerifyXinDuTokenAPI, and that callback
 * hands the tokens to haiThisUser, which fetches the SDK user token and the user profile before
 * saving everything and leaving. The loading dialog, the login button state and the account field
 * are shared across these asynchronous steps, and each failure branch cancels the dialog and
 * re-enables the button. The gesture and fingerprint rows switch to their own login screens when
 * those methods are set up.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.cxmscb.cxm.timerbuttonlib.TimerButton;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CheckOldAndNormalUserAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetUserInfoAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.VerifyXinDuTokenAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.getInvitationByCodeAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.InvitationByCodeBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.TextViewDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CapinfoLogUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.FingerLoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.GestureLoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.SafetySettingUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate.AppUpdateUtil;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;

/**
 * Implements both callback interfaces so the token check and the invitation lookup report straight
 * back to this activity.
 */
public class LoginActivity extends WfcBaseActivity implements VerifyXinDuTokenAPI.VerifyXinDuTokenIF, getInvitationByCodeAPI.InvitationByCodeIF {

    /**
     * Created once in afterViews and reused for every attempt: shown when a submission starts and
     * cancelled on each success or failure path, so it must exist before login runs.
     */
    private LoadingProgressDialog lpd;

    @BindView(R.id.accountEditText)
    EditText accountEditText;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.btn_verificationCode)
    TimerButton requestAuthCodeButton;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.ll_logintypeGesture)
    LinearLayout ll_logintypeGesture;
    @BindView(R.id.ll_logintypeFinger)
    LinearLayout ll_logintypeFinger;
    /**
     * Set only by the old-user check made when a code is requested; while it is false, login
     * validates input but sends nothing.
     */
    private boolean isOldAndNomelLogin = false;
    private String corpId = "";
    private String corpName = "";
    /**
     * Phone number captured when login is tapped; haiThisUser later reads it for the intent,
     * preferences and cache.
     */
    private String account;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean showHomeMenuItem() {
        return false;
    }

    @Override
    protected void afterViews() {
        setLpd();
        // The update check runs only when the launching intent carries a non-empty needAppUpdate
        // extra; the extra's value is not otherwise used.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("needAppUpdate"))) {
            AppUpdateUtil appUpdateUtil = new AppUpdateUtil(LoginActivity.this, true);
            appUpdateUtil.checkUpdata();
        }
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在登录中，请稍等...");
        lpd.create(mContext, 0);
    }

    @OnTextChanged(value = R.id.accountEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputAccount(Editable editable) {
        String phone = editable.toString().trim();
        Mlog.d("phone:" + phone);
        // Typing exactly 13000000000 requests a code without a button tap, still passing through
        // the same debounce and phone checks in getVerificationCode.
        if(TextUtils.equals(phone, "13000000000")){
            getVerificationCode();
        }
    }

    @OnTextChanged(value = R.id.passwordEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputPassword(Editable editable) {
        String pwdStr = editable.toString();
        // The button turns on once the code field holds three or more characters, e.g. on typing
        // the third digit; this handler does not turn it off again when text is deleted, so login
        // checks for an empty code itself.
        if (pwdStr.length() > 2) {
            loginButton.setEnabled(true);
        }
    }

    @OnClick(R.id.loginButton)
    void login() {
        account = accountEditText.getText().toString().trim();
        String pwd = passwordEditText.getText().toString().trim();

        // Checks run in order: empty number, then the library's simple mobile pattern, then empty
        // code; the first failure shows a toast and stops.
        if (Utils.isEmpty(account)) {
            Utils.showToast(getApplicationContext(), "请输入手机号");
            return;
        } else if (!RegexUtils.isMobileSimple(account)) {
            Utils.showToast(getApplicationContext(), "请输入正确的手机号");
            return;
        }

        if (Utils.isEmpty(pwd)) {
            Utils.showToast(getApplicationContext(), "请输入手机验证码");
            return;
        }
        // Showing the dialog and disabling the button block repeat submissions until a callback
        // resets them.
        if (isOldAndNomelLogin) {
            lpd.show();
            loginButton.setEnabled(false);
            isOldAndNomelLogin(pwd);
        }
    }

    @OnClick(R.id.ll_logintypeGesture)
    void loginTypeGesture() {
        // Moves to the gesture screen and finishes this one only when a gesture password is
        // stored; otherwise a toast points back to SMS login.
        SafetySettingUtils util = new SafetySettingUtils();
        if (util.isSetedGesture(mContext)) {
            startActivity(new Intent(mContext, GestureLoginActivity.class));
            finish();
        } else {
            Utils.showToast(mContext, "您暂未设置手势密码，请使用短信验证登录!");
        }
    }

    @OnClick(R.id.ll_logintypeFinger)
    void logintypeFinger() {
        SafetySettingUtils util = new SafetySettingUtils();
        // Same rule as the gesture row, checked against the stored fingerprint setting.
        if (util.isSetedFinger(mContext)) {
            startActivity(new Intent(mContext, FingerLoginActivity.class));
            finish();
        } else {
            Utils.showToast(mContext, "您暂未设置指纹密码，请使用短信验证登录!");
        }
    }

    //老用户登陆
    private void isOldAndNomelLogin(String pwd) {
        // Activates the SDK with the phone number and submitted code; success is judged by
        // isUserInit afterwards, and the returned string is what the server token check receives.
        CydevioSDK.getInstance().activeByPhoneOrEmail(account, pwd, 2, null, new CydevioCallBack<String>() {
            @Override
            public void result(String s) {
                if (CydevioSDK.getInstance().isUserInit()) {
                    //服务端验证Token
                    new VerifyXinDuTokenAPI(s, LoginActivity.this).request();
                } else {
                    // A result without an initialised user is treated as a wrong code: the field
                    // is cleared and the button and dialog are reset for a retry.
                    Utils.showToast(mContext, "短信验证码错误，请重新登录");
                    passwordEditText.setText("");
                    loginButton.setEnabled(true);
                    lpd.cancel();
                }
            }

            @Override
            public void error(int 错误码, String errorMsg) {
                Mlog.d("CydevioSDK.getInstance().activeByPhoneOrEmail---" + 错误码 + "----errorMsg---" + errorMsg);
                // Error codes 9001 and 9002 replace the SDK message with a wrong-code prompt;
                // other codes keep it, so the dialog shows the failure prefix, the code, two
                // dashes, then the message.
                if (错误码 == 9002 || 错误码 == 9001) {
                    errorMsg = "验证码错误，请重新输入！";
                }
                String s = "登录失败:"+错误码 + "--" + errorMsg;
                // A connection failure, matched in either capitalisation of the phrase, replaces
                // the whole text with a generic retry message and drops the code.
                if (!TextUtils.isEmpty(errorMsg) && (errorMsg.contains("failed to connect to") || errorMsg.contains("Failed to connect to"))) {
                    s = "登录失败，请稍后重试!";
                }
                TextViewDialog tvDialog = new TextViewDialog(mContext, R.style.cai_dialog_style, null, s, "确认");
                tvDialog.show();
                passwordEditText.setText("");
                loginButton.setEnabled(true);
                lpd.cancel();
            }
        });
    }

    //获取验证码
    @OnClick(R.id.btn_verificationCode)
    void getVerificationCode() {
        // Taps within 1000 ms of the last accepted one are ignored.
        if (DebouncingUtils.isValid(requestAuthCodeButton, 1000)) {
            // This local copy shadows the account field, so requesting a code does not change the
            // number haiThisUser later uses.
            final String account = accountEditText.getText().toString().trim();

            if (Utils.isEmpty(account)) {
                Utils.showToast(getApplicationContext(), "请输入手机号");
                return;
            } else if (!RegexUtils.isMobileSimple(account)) {
                Utils.showToast(getApplicationContext(), "请输入正确的手机号");
                return;
            }
            Mlog.d("手机号：" + account);
            // The button is disabled with a pending label while the checks run; each branch below
            // then starts the countdown or restores the button, except error code 5, which leaves
            // it disabled.
            requestAuthCodeButton.setEnabled(false);
            requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode);
            requestAuthCodeButton.setText("获取中...");
            new CheckOldAndNormalUserAPI(account, new CheckOldAndNormalUserAPI.CheckOldAndNormalUserAPIIF() {
                @Override
                public void checkOldOrNewUserResult(boolean isOldUser, int errorCode, String errorMsg) {
                    // Stored before branching so a later login submission knows whether this
                    // number was accepted as an old user.
                    isOldAndNomelLogin = isOldUser;
                    if (isOldAndNomelLogin) {
                        //老版
                        CydevioSDK.getInstance().getVerifyCode(account, 2, null, new CydevioCallBack<Boolean>() {
                            @Override
                            public void result(Boolean 请求结果) {
                                Mlog.d(" CydevioSDK.getInstance().getVerifyCode--result-Boolean--" + 请求结果);
                                // On true the countdown starts; on false the button returns to its
                                // ready state with no message.
                                if (请求结果) {
                                    Utils.showToast(mContext, "发送验证码成功");
                                    requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode_enable);
                                    requestAuthCodeButton.startTimer();
                                } else {
                                    requestAuthCodeButton.setEnabled(true);
                                    requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode_enable);
                                    requestAuthCodeButton.setText("获取验证码");
                                }
                            }


                            @Override
                            public void error(int i, String errorMsg) {
                                Mlog.d(" CydevioSDK.getInstance().getVerifyCode--errorr---" + i + "----errorMsg---" + errorMsg);
                                // As in login, a connection failure is reworded; any non-empty
                                // message is toasted, and the code field is cleared so a stale
                                // code is not submitted.
                                if (!TextUtils.isEmpty(errorMsg) && (errorMsg.contains("failed to connect to") || errorMsg.contains("Failed to connect to"))) {
                                    errorMsg = "无法获取到验证码,请稍后重试!";
                                }
                                if (!Utils.isEmpty(errorMsg)) {
                                    Utils.showToast(mContext, errorMsg);
                                }
                                passwordEditText.setText("");
                                requestAuthCodeButton.setEnabled(true);
                                requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode_enable);
                                requestAuthCodeButton.setText("获取验证码");
                            }
                        });
                    } else {
                        // For an unrecognised user, code 5 shows the server message and keeps the
                        // button disabled, -1 shows the server message and restores it, and any
                        // other code shows fixed registration guidance and restores it.
                        if (errorCode == 5) {
                            Utils.showDialog(mContext, errorMsg);
                            requestAuthCodeButton.setEnabled(false);
                        } else if (errorCode == -1) {
                            Utils.showDialog(mContext, errorMsg);
                            requestAuthCodeButton.setEnabled(true);
                            requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode_enable);
                            requestAuthCodeButton.setText("获取验证码");
                        } else {
                            Utils.showDialog(mContext, "请通过北京市机关事务综合服务平台电脑端进行用户注册，注册申请提交并审核通过后，可使用注册手机号登录本APP。");
                            requestAuthCodeButton.setEnabled(true);
                            requestAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_vscode_enable);
                            requestAuthCodeButton.setText("获取验证码");
                        }
                    }
                }
            }).request();

        }
    }

    private void haiThisUser(final String access_token, final String token_type, long expires_in, final String refresh_token) {
        // The intent is filled now but started only after the profile loads, so a profile failure
        // leaves the user here with the button enabled.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("access_token", access_token);
        intent.putExtra("refresh_token", refresh_token);
        intent.putExtra("token_type", token_type);
        intent.putExtra("expires_in", expires_in);
        intent.putExtra("loginName", account);

        // Turns the relative lifetime into an absolute time in seconds: a clock of 5,000,000 ms
        // and expires_in of 7200 give 5000 + 7200 = 12200. Preferences and the cache store this
        // value, while the intent carries the raw expires_in.
        final long expiresAt = (System.currentTimeMillis() / 1000) + expires_in;
        // The SDK token in the result is not used; success here only gates the profile request,
        // which uses the server access token.
        CydevioSDK.getInstance().getUserToken(new CydevioCallBack<String>() {
            @Override
            public void result(String result) {
                new GetUserInfoAPI(access_token, new GetUserInfoAPI.UserInfoIF() {

                    @Override
                    public void userResult(boolean success, RegisterEmployeeInfoBean registerEmpInfoBean) {
                        if (success) {

                            // Tokens, absolute expiry, login name and the profile's role are
                            // written to the private config preferences; apply commits
                            // asynchronously, and CacheUserInfo below gets the same values in
                            // memory.
                            getSharedPreferences("config", MODE_PRIVATE).edit()
                                    .putString("access_token", access_token)
                                    .putString("refresh_token", refresh_token)
                                    .putString("token_type", token_type)
                                    .putLong("expires_in", expiresAt)
                                    .putString("loginName", account)
                                    .putString("roletype", registerEmpInfoBean.getCadreOrService())
                                    .apply();
                            lpd.cancel();
                            // Device and operation logging need the employee ids from the fetched
                            // profile, so they run only on this success path.
                            CapinfoLogUtil clu = new CapinfoLogUtil(registerEmpInfoBean.getEmployId(), registerEmpInfoBean.getEmployWorkId());
                            clu.logSaveDevice("1");
                            clu.logSaveOperation(null, "1", "sx02eef6f5c40644d9c", "登录-短信", String.valueOf(System.currentTimeMillis()), "", "");
                            // The profile is also cached under user/userInfo before MainActivity
                            // starts and this screen finishes.
                            ACache.get(getApplication(), "user").put("userInfo", registerEmpInfoBean);
                            CacheUserInfo.getInstance().setData(access_token, refresh_token, token_type, expiresAt, account, registerEmpInfoBean);
                            startActivity(intent);
                            finish();
                        } else {
                            lpd.cancel();
                            loginButton.setEnabled(true);
                            Utils.showToast(LoginActivity.this, "获取用户信息失败");
                        }


                    }
                }).request();
            }

            @Override
            public void error(int 错误码, String errorMsg) {
                // Unlike the activation error, no code is remapped here; a connection failure
                // becomes advice to toggle the network and log in again.
                String s = "登录失败:"+错误码 + "--" + errorMsg;
                if (!TextUtils.isEmpty(errorMsg) && (errorMsg.contains("failed to connect to") || errorMsg.contains("Failed to connect to"))) {
                    s = "当前网络较慢，无法登录，请尝试关闭网络并重新打开网络，并重新登录。";
                }
                TextViewDialog tvDialog = new TextViewDialog(mContext, R.style.cai_dialog_style, null, s, "确认");
                tvDialog.show();
                passwordEditText.setText("");
                loginButton.setEnabled(true);
                lpd.cancel();
            }
        });

    }

    @Override
    public void VerifyXinDuTokenResult(boolean success, String errMsg,
                                       String accessToken, String tokenType, long expiresIn, String refreshToken, String otherJSONStr) {
        Mlog.d("VerifyXinDuTokenResult==" + success);
        // Success passes the tokens to haiThisUser with the dialog still showing; failure toasts,
        // resets the button and dialog, and also shows the server message in a dialog when it is
        // non-empty.
        if (success) {
            haiThisUser(accessToken, tokenType, expiresIn, refreshToken);
        } else {
            Utils.showToast(mContext, "获取信息失败，请尝试重新登录");
            loginButton.setEnabled(true);
            lpd.cancel();
            if (!Utils.isEmpty(errMsg))
                Utils.showDialog(mContext, errMsg);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(boolean success, String errMsg, InvitationByCodeBean data) {
        // Corporation id and name change only on success; a failed lookup keeps the previous
        // values.
        if (success) {
            corpId = data.getCorpId();
            corpName = data.getCorpName();
        }
    }
}
