/*
 * Runs a fingerprint unlock screen that, after a match it accepts, logs the user in through a
 * chain of nested asynchronous calls and then opens MainActivity. init reads the "isSetting"
 * extra, builds the FingerHelper with this activity as its callback, and builds a dialog whose
 * click runs errorInLogin. onResume and onPause start and stop listening. A match either records
 * the authenticator id (setting mode) or passes compareFingerId and enters fingerLogin. The chain
 * then runs through haiThisUser, the EMM login and the user-info request, and each step starts the
 * next only from its success callback. On the last success, tokens go to the "config" preferences
 * and caches before MainActivity starts.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.ui.util.EMMDialog;
import com.lanretia.base.util.EMMLoginDataUtil;
import com.lanretia.sdktools.EMMClient;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetUserInfoAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.IMInitAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.VerifyXinDuTokenAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.SaftySettingDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ShareUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.model.LoginResult;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.finger.FingerHelper;

import java.io.File;

/**
 * Fingerprint unlock screen. A sensor match is accepted only if the stored authenticator id still
 * matches. Login then chains: Cydevio user token, VerifyXinDuTokenAPI, IMInitAPI, EMM login, then
 * GetUserInfoAPI. MainActivity opens only after all of them succeed.
 */
public class FingerLoginActivity extends StyleAnimActivity implements FingerHelper.FingerHelperCallBack {

    /**
     * Created in init and used both to listen for the sensor and to read the current authenticator
     * id, so onResume depends on init having run first.
     */
    private FingerHelper fingerHelper;
    /**
     * Set from the "isSetting" extra, which defaults to false. When true, a match records the
     * authenticator id instead of logging in.
     */
    private boolean isSettingFinger;

    /**
     * Lowered only by retryable failures in fingerCheckError and used only for the
     * remaining-attempts toast.
     */
    private int retryTime = 5;

    @Override
    public int layoutResID() {

        return R.layout.activity_finger_login;
    }

    @Override
    public void findView() {

        hideStatusBar();
        // This activity handles both clicks in onClick, choosing by view id.
        findViewById(R.id.ll_logintypePhone).setOnClickListener(this);
        findViewById(R.id.ll_logintypeGesture).setOnClickListener(this);

        // The loading dialog is built here so it exists before onAuthenticated calls lpd.show()
        // and the login callbacks cancel it.
        setLpd();

    }

    private void hideStatusBar() {


        View decorView = getWindow().getDecorView();
// Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * One dialog shared by the whole login chain. It is shown once a match is accepted, and the
     * success or failure callbacks cancel it.
     */
    private LoadingProgressDialog lpd;
    private void setLpd() {
        lpd = new LoadingProgressDialog();

        lpd.setMessage("正在登录中，请稍等...");

        lpd.create(mContext, 0);
    }

    @Override
    public void init() {

        String fingerId = ShareUtils.getString(mContext, "setting_fingerid");
        boolean empty = TextUtils.isEmpty(fingerId);

        // A normal launch carries no extra, so it takes the login path in onAuthenticated.
        isSettingFinger = getIntent().getBooleanExtra("isSetting",false);

        fingerHelper = new FingerHelper(this);
        // The callback must be registered before onResume calls startListening, because results
        // arrive only through onAuthenticated, onError and onAuthentFailed.
        fingerHelper.setFingerHelperCallBack(this);

        // A return of 2 only shows a toast. The helper is still kept and listening still starts on
        // resume.
        if(fingerHelper.isSupportFingerPrint() == 2){
            Toast.makeText(this, "系统指纹已变更，请前往手机系统重新录入指纹后在解锁", Toast.LENGTH_SHORT).show();
        }

        // Built once and reused. fingerLogin and haiThisUser show it when getUserToken fails with
        // code 9008, and its click logs out through errorInLogin.
        notifiyDialog = new SaftySettingDialog(this).Instance(this);

        notifiyDialog.setListener(new SaftySettingDialog.ItemOnClickListener() {
            @Override
            public void onClick() {

                Mlog.d("-----------notifiyDialog----------onClick----");
                errorInLogin();
            }
        });

    }

    @Override
    public void onClick(View view) {

        // The phone button always switches to LoginActivity. The gesture button switches only when
        // SafetySettingUtils reports a saved gesture, and otherwise the screen stays with a toast.
        switch (view.getId()) {
            case R.id.ll_logintypePhone:  //验证码登录
                startActivity(new Intent(mContext,LoginActivity.class));
                finish();
                break;
            case R.id.ll_logintypeGesture: //手势密码登录
                if(new SafetySettingUtils().isSetedGesture(mContext)){
                    startActivity(new Intent(mContext,GestureLoginActivity.class));
                    finish();
                }else{

                    Utils.showToast(mContext,"您暂未设置手势密码，请使用短信验证登录!");
                }
                break;

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening restarts on every resume and stops on every pause, so the sensor is active
        // only while this screen is in the foreground.
        fingerHelper.startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerHelper.stopListener();
    }

    @Override
    public void onAuthenticated() {
        // Setting mode overwrites any saved id with the current one and does not log in.
        if (isSettingFinger) {
            String id = fingerHelper.getFingerprintAuthenticatorId();
            ShareUtils.saveString(this, "setting_fingerid", id);
            Toast.makeText(this, "设置指纹成功", Toast.LENGTH_SHORT).show();
        }else {
            // A sensor match is not enough. The enrolled fingerprint set must still report the
            // same authenticator id that was saved.
            // 安全设置页开启指纹登录时不记录指纹标识，第一次指纹登录时记录，之后比对
            if (TextUtils.isEmpty(ShareUtils.getString(this, "setting_fingerid"))) {
                // Because the id is saved just before compareFingerId runs, the first login after
                // enabling compares the id with itself and passes. If the helper returns an empty
                // id, an empty value is saved and the comparison fails.
                ShareUtils.saveString(this, "setting_fingerid", fingerHelper.getFingerprintAuthenticatorId());
            }
            boolean b = compareFingerId();
            if(!b){
                Toast.makeText(this, "指纹发生变化，请使用其他登录方式或重新激活！", Toast.LENGTH_SHORT).show();
            }else {

                Toast.makeText(this, "指纹认证成功", Toast.LENGTH_SHORT).show();
                // The dialog is shown before the chain starts, and the chain's callbacks cancel
                // it.
                lpd.show();
                fingerLogin();
            }

        }
    }

    private SaftySettingDialog notifiyDialog;

    /**
     * First step of the chain: gets a user token from CydevioSDK and sends it to
     * VerifyXinDuTokenAPI.
     */
    private void fingerLogin() {
        boolean userInit = CydevioSDK.getInstance().isUserInit();
        Mlog.d("CydevioSDK.getInstance().isUserInit()----"+userInit);
        // Without an initialised Cydevio user there is no token to verify, so the chain stops
        // here.
        if(userInit){
            // The token arrives asynchronously. On success, the verification result's tokens and
            // login name are handed to haiThisUser.
            CydevioSDK.getInstance().getUserToken(new CydevioCallBack<String>() {
                @Override
                public void result(String s) {

                    Mlog.d("getUserToken---result");
                    VerifyXinDuTokenAPI mAPI = new VerifyXinDuTokenAPI(s, new VerifyXinDuTokenAPI.VerifyXinDuTokenIF() {
                        @Override
                        public void VerifyXinDuTokenResult(boolean isSuccess, String msg, String access_token, String token_type, long expires_in, String refresh_token, String loginname) {
                            if(isSuccess){

                                haiThisUser(access_token,token_type,expires_in,refresh_token,loginname);

                            }else{

                                lpd.cancel();
                                // With an empty msg, the dialog is cancelled and nothing is shown.
                                if(!Utils.isEmpty(msg)){
                                    Utils.showDialog(mContext, msg);
                                }
                            }
                        }
                    });
                    mAPI.request();
                }

                @Override
                public void error(int code, String failMsg) {

                    Mlog.d("-------code--="+code+"----failMsg----"+failMsg);

                    // Code 9008 opens notifiyDialog, which leads to errorInLogin. Any other code
                    // shows the code and message in a dialog.
                    if(code == 9008){
                        lpd.cancel();
                        notifiyDialog.show();
                    }else{
                        EMMDialog.showDialog(FingerLoginActivity.this,"登录失败:"+code+"--"+failMsg);
                        lpd.cancel();
                    }

                }
            });



        }else{

            lpd.cancel();
            Utils.showDialog(mContext,"指纹登录失败，请尝试其他方式登录");

        }

    }

    /**
     * Second step of the chain. It prepares the MainActivity intent with the token extras and
     * computes the absolute expiry. It then calls IMInitAPI, and each nested callback starts the
     * next step only on success.
     */
    private void haiThisUser(final String access_token, final String token_type, long expires_in, final String refresh_token, String loginname) {

        final Intent mainIntent = new Intent(mContext, MainActivity.class);
        mainIntent.putExtra("access_token", access_token);
        mainIntent.putExtra("refresh_token", refresh_token);
        mainIntent.putExtra("token_type", token_type);
        mainIntent.putExtra("expires_in", expires_in);
        mainIntent.putExtra("loginName",loginname);


        // Turns the relative lifetime in seconds into an absolute time in epoch seconds. For
        // example, now = 1000 s and expires_in = 7200 give 8200. The intent keeps the raw
        // expires_in, while the preferences and CacheUserInfo get this absolute value.
        final long expires = System.currentTimeMillis() / 1000 + expires_in;

        String clientId = "";

        // If reading the chat client id throws, the chain ends here with a toast and no request is
        // sent.
        try {

            clientId = ChatManagerHolder.gChatManager.getClientId();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "登录异常请重试...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Final copy so the nested anonymous callbacks can use the login name.
        final String account = loginname;
        // The LoginResult from this call supplies the chat user id and token that are used only
        // after the user info arrives.
        IMInitAPI mAPI = new IMInitAPI(access_token, loginname, clientId, new IMInitAPI.IMInitAPIIF() {
            @Override
            public void onIMInitAPIIFResult(boolean isSuccess, final LoginResult loginResult, int code, String msg) {

                if (isSuccess) {

                    // A second getUserToken call supplies the token for the EMM password. Its
                    // error branch matches the one in fingerLogin.
                    CydevioSDK.getInstance().getUserToken(new CydevioCallBack<String>() {
                        @Override
                        public void result(String s) {
                            // The EMM password is the package name, "##", then the token. For
                            // example, token "t1" gives
                            // "com.dralaro.smart_beijinggovernmentaffairsplatform##t1".
                            String password = "com.dralaro.smart_beijinggovernmentaffairsplatform"+"##"+s;
                            Mlog.d("loginEMM----start--account==="+account);
                            EMMClient.getInstance().getAction().loginSimplify(FingerLoginActivity.this, account, password, new EMMStateCallback() {
                                @Override
                                public void onStart() {
                                    Mlog.d("loginEMM----onStart");

                                }

                                @Override
                                public void onSuccess(String message) {

                                    Mlog.d("loginEMM----onSuccess===msg==="+message);

                                    // These two calls run before the user-info request, so they
                                    // take effect even if that request later fails.
                                    QbSdk.initX5Environment(FingerLoginActivity.this,null);
                                    EMMLoginDataUtil.getInstance(FingerLoginActivity.this).setLoginState(true);
                                    GetUserInfoAPI getUserInfoAPI = new GetUserInfoAPI(access_token, new GetUserInfoAPI.UserInfoIF() {
                                        @Override
                                        public void userResult(boolean isSuccess, RegisterEmployeeInfoBean bean) {

                                            if (isSuccess) {
                                                // Connects chat with the ids from the IMInitAPI
                                                // result captured earlier in the chain.
                                                ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());

                                                // The "config" file holds the session for later use.
                                                // Its expires_in is the absolute expiry, unlike the
                                                // intent extra, and roletype comes from the
                                                // user-info bean. apply() writes in the background.
                                                SharedPreferences.Editor edit = FingerLoginActivity.this.getSharedPreferences("config", MODE_PRIVATE).edit();
                                                edit.putString("id", loginResult.getUserId())
                                                        .putString("token", loginResult.getToken())
                                                        .putString("access_token", access_token)
                                                        .putString("refresh_token", refresh_token)
                                                        .putString("token_type", token_type)
                                                        .putLong("expires_in", expires)
                                                        .putString("loginName", account)
                                                        .putString("roletype", bean.getCadreOrService())
                                                        .apply();
                                                // The user info is stored both in the "user" ACache
                                                // under "userInfo" and in the CacheUserInfo
                                                // singleton along with the tokens.
                                                ACache.get(getApplication(), "user").put("userInfo", bean);
                                                CacheUserInfo.getInstance().setData(access_token, refresh_token, token_type, expires, account, bean);

                                                lpd.cancel();
                                                startActivity(mainIntent);
                                                // Finishing after the start keeps Back from
                                                // returning to the unlock screen.
                                                finish();
                                            } else {

                                                // A user-info failure closes this screen with a
                                                // toast and does not open MainActivity.
                                                Utils.showToast(FingerLoginActivity.this, "获取用户信息失败");
                                                finish();
                                            }


                                        }
                                    });
                                    getUserInfoAPI.request();

                                }

                                @Override
                                public void onFail(int code, String message) {

                                    // An EMM login failure shows its code and message and leaves
                                    // the user on this screen.
                                    EMMDialog.showDialog(FingerLoginActivity.this, "登录失败:"+code+"--"+message);
                                    lpd.cancel();
                                }
                            });
                        }

                        @Override
                        public void error(int code, String failMsg) {

                            Mlog.d("-------code--="+code+"----failMsg----"+failMsg);

                            if(code == 9008){
                                lpd.cancel();
                                notifiyDialog.show();
                            }else{
                                EMMDialog.showDialog(FingerLoginActivity.this,"登录失败:"+code+"--"+failMsg);
                                lpd.cancel();
                            }

                        }
                    });

                }else{

                    // An IM init failure stops the chain before any EMM login.
                    EMMDialog.showDialog(FingerLoginActivity.this, "登录失败:"+code+"--"+msg);
                    lpd.cancel();
                }

            }
        });
        mAPI.request();
    }

    /**
     * Reached from notifiyDialog. It logs out of EMM, and only when the logout succeeds does it
     * clear local session state and restart the app at SplashActivity.
     */
    private void errorInLogin() {

        EMMClient.getInstance().getAction().logout(mContext, new EMMStateCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // Chat is disconnected before the stored chat user id and token in "config" are
                // cleared below.
                ChatManagerHolder.gChatManager.disconnect(true, true);


                // Clears four preference files: "loginResult", "config", which holds the tokens
                // the login chain writes, "loginType", and the gesture-lock file.
                SharedPreferences loginResultPrefs = getSharedPreferences("loginResult", MODE_PRIVATE);
                loginResultPrefs.edit().clear().apply();

                NotificationBean.UserPortrait = "";

                SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
                config.edit().clear().apply();
                getSharedPreferences("loginType", MODE_PRIVATE).edit().clear().apply();

                getSharedPreferences("com.oden.gesturelock.filename", MODE_PRIVATE).edit().clear().apply();

                //清除缓存
                File file = new File(Values.SDCARD_FILE("cache") + "user");
                // Both cache directories under Values.SDCARD_FILE("cache") are cleared, "user" and
                // "login_user".
                ACache.get(file).clear();
                String path = Values.SDCARD_FILE("cache") + "login_user";
                ACache.get(new File(path)).clear();

                // Sent through LocalBroadcastManager, so only receivers inside this app get it.
                // The extra set to false goes along with the event.
                Intent intent = new Intent("emm_logout");
                intent.putExtra("emm_is_kill_app", false);
                LocalBroadcastManager.getInstance(FingerLoginActivity.this).sendBroadcast(intent);
                Intent startIntent = new Intent(FingerLoginActivity.this, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // SplashActivity starts with no earlier screens under it.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startIntent);
                finish();

            }

            @Override
            public void onFail(int errorCode, String msg) {
                // If the logout fails, nothing is cleared and the user stays on this screen.
                EMMDialog.showDialog(FingerLoginActivity.this,"登录失败:"+errorCode+"--"+msg);
                lpd.cancel();
            }
        });
    }

    @Override
    public void onError(int code, String failMsg) {
        Mlog.d("onError---errorCode==="+code+"===="+failMsg);
        // Codes below 5 count as retryable and lower retryTime. For example, code 3 shows the
        // remaining count, while code 7 shows only the too-many-errors toast and leaves the
        // counter unchanged.
        fingerCheckError(code < 5,failMsg);
    }

    @Override
    public void onAuthentFailed() {

        Mlog.d("onError---onAuthentFailed===");
        // A print the sensor read but did not match always counts as retryable.
        fingerCheckError(true,null);
    }

    /**
     * Returns true only when the saved and current ids are both non-empty and equal. For example,
     * saved "a" with current "b" gives false, and an empty saved id gives false whatever the
     * current id is.
     */
    private boolean compareFingerId() {
        String oldFingerId = ShareUtils.getString(this, "setting_fingerid");
        String id = fingerHelper.getFingerprintAuthenticatorId();
        if (!TextUtils.isEmpty(oldFingerId) && !TextUtils.isEmpty(id) && oldFingerId.equals(id)) {
            return true;
        } else {
            return false;
        }
    }

    private void fingerCheckError(boolean canRetry, String val) {
        if (canRetry) {
            // The counter drops before the toast, so starting from 5 the first failure reports 4
            // attempts left, the second 3, and so on.
            retryTime--;
            Toast.makeText(this, "指纹识别有误，您还可以尝试" + retryTime + "次", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "错误次数过多，请返回重新操作！", Toast.LENGTH_SHORT).show();
        }
    }
}
