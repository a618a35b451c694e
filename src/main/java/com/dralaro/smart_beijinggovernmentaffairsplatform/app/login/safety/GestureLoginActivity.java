/*
 * Logs in with a gesture pattern. A successful match starts a chain of asynchronous calls: a user
 * token from the security SDK, its exchange for platform tokens, chat initialisation, then the
 * user-info request. Each step runs only inside the previous one's success callback. The last step
 * connects chat, saves the account to the "config" preferences, the user cache and the in-memory
 * user info, and opens MainActivity. Every failure goes through fail, which hides the loading
 * dialog and resets the pattern so the user can try again. Wrong patterns count down in the status
 * text, and the view's own limit listener sends the user to SMS login.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetUserInfoAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.IMInitAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.VerifyXinDuTokenAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.GestureLockViewGroup;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener.GestureEventListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener.GestureUnmatchedExceedListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.model.LoginResult;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;

/**
 * 手势密码登录。绘制的手势与安全设置里保存的一致后，和指纹登录一样用安全 SDK 的用户令牌换取平台令牌，
 * 初始化即时通讯、读取用户信息，然后进入首页。错误 5 次后需改用短信验证登录。
 */
public class GestureLoginActivity extends StyleAnimActivity {

    /**
     * Used both for the countdown text and as the limit given to the view's exceed listener, so
     * the two stay in step.
     */
    private static final int MAX_UN_MATCH_TIMES = 5;

    private GestureLockViewGroup mGestureLockViewGroup;
    private TextView tv_state;
    private LoadingProgressDialog lpd;
    /**
     * Only drives the message text, e.g. it shows 4 after the first miss. The lockout itself is
     * decided by the view's listener, not by this counter.
     */
    private int retryTime = MAX_UN_MATCH_TIMES;

    @Override
    public int layoutResID() {
        return R.layout.activity_gesture_login;
    }

    @Override
    public void findView() {
        findViewById(R.id.ll_logintypePhone).setOnClickListener(this);
        findViewById(R.id.ll_logintypeFinger).setOnClickListener(this);
        tv_state = findViewById(R.id.tv_state);
        mGestureLockViewGroup = findViewById(R.id.gesturelockview);

        // Created once here and reused by every login attempt. show happens on a match, cancel on
        // success or failure.
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在登录中，请稍等...");
        lpd.create(mContext, 0);
    }

    @Override
    public void init() {
        mGestureLockViewGroup.setGestureEventListener(new GestureEventListener() {
            @Override
            public void onGestureEvent(boolean matched) {
                if (matched) {
                    tv_state.setTextColor(getResources().getColor(R.color.heise_text));
                    tv_state.setText("手势密码正确");
                    // Shown before the asynchronous chain starts so it stays visible until fail or
                    // the final success step cancels it.
                    lpd.show();
                    gestureLogin();
                } else {
                    retryTime--;
                    tv_state.setTextColor(Color.RED);
                    tv_state.setText("手势密码错误,你还可以尝试" + retryTime + "次");
                    // Clears the drawn pattern so it can be redrawn at once.
                    mGestureLockViewGroup.resetView();
                }
            }
        });
        mGestureLockViewGroup.setGestureUnmatchedExceedListener(MAX_UN_MATCH_TIMES, new GestureUnmatchedExceedListener() {
            @Override
            public void onUnmatchedExceedBoundary() {
                // Ends this screen so the user cannot keep retrying the gesture.
                Utils.showToast(mContext, "错误次数过多，请使用短信验证登录!");
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_logintypePhone:  //验证码登录
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                break;
            case R.id.ll_logintypeFinger: //指纹登录
                // Switches to fingerprint login only if a fingerprint has been set up, otherwise
                // stays here.
                if (new SafetySettingUtils().isSetedFinger(mContext)) {
                    startActivity(new Intent(mContext, FingerLoginActivity.class));
                    finish();
                } else {
                    Utils.showToast(mContext, "您暂未设置指纹密码，请使用短信验证登录!");
                }
                break;
        }
    }

    private void gestureLogin() {
        // Without an initialised SDK user there is no token to exchange. This path cancels the
        // dialog but, unlike fail, does not reset the pattern.
        if (!CydevioSDK.getInstance().isUserInit()) {
            lpd.cancel();
            Utils.showDialog(mContext, "手势登录失败，请尝试其他方式登录");
            return;
        }
        CydevioSDK.getInstance().getUserToken(new CydevioCallBack<String>() {
            @Override
            public void result(String s) {
                // The SDK token is exchanged for access, refresh and type tokens plus the login
                // name, which initIM then carries through the rest of the chain.
                new VerifyXinDuTokenAPI(s, new VerifyXinDuTokenAPI.VerifyXinDuTokenIF() {
                    @Override
                    public void VerifyXinDuTokenResult(boolean isSuccess, String msg, String access_token, String token_type, long expires_in, String refresh_token, String loginname) {
                        if (isSuccess) {
                            initIM(access_token, token_type, expires_in, refresh_token, loginname);
                        } else {
                            fail(msg);
                        }
                    }
                }).request();
            }

            @Override
            public void error(int code, String failMsg) {
                Mlog.d("getUserToken error " + code + " " + failMsg);
                fail("登录失败:" + code + "--" + failMsg);
            }
        });
    }

    private void initIM(String access_token, String token_type, long expires_in, String refresh_token, String loginname) {
        // 令牌有效期存为绝对时间（秒）
        long expires = System.currentTimeMillis() / 1000 + expires_in;
        // Chat initialisation must succeed before user info is requested, and the chat connection
        // is made only after both have succeeded.
        new IMInitAPI(access_token, loginname, ChatManagerHolder.gChatManager.getClientId(), new IMInitAPI.IMInitAPIIF() {
            @Override
            public void onIMInitAPIIFResult(boolean isSuccess, LoginResult loginResult, int errorCode, String msg) {
                if (!isSuccess) {
                    fail("登录失败:" + errorCode + "--" + msg);
                    return;
                }
                new GetUserInfoAPI(access_token, new GetUserInfoAPI.UserInfoIF() {
                    @Override
                    public void userResult(boolean success, RegisterEmployeeInfoBean bean) {
                        if (!success) {
                            fail("获取用户信息失败");
                            return;
                        }
                        // Uses the chat account from the initialisation result captured by this
                        // closure.
                        ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());
                        // The "id" and "token" keys are the ones MainActivity.initIM reads, so
                        // once saved here MainActivity connects directly without initialising
                        // again. apply writes in the background.
                        getSharedPreferences("config", MODE_PRIVATE).edit()
                                .putString("id", loginResult.getUserId())
                                .putString("token", loginResult.getToken())
                                .putString("access_token", access_token)
                                .putString("refresh_token", refresh_token)
                                .putString("token_type", token_type)
                                .putLong("expires_in", expires)
                                .putString("loginName", loginname)
                                .putString("roletype", bean.getCadreOrService())
                                .apply();
                        ACache.get(getApplication(), "user").put("userInfo", bean);
                        // Preferences and this cache get the absolute expiry, while the intent
                        // below carries the original relative expires_in.
                        CacheUserInfo.getInstance().setData(access_token, refresh_token, token_type, expires, loginname, bean);
                        lpd.cancel();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("access_token", access_token);
                        intent.putExtra("refresh_token", refresh_token);
                        intent.putExtra("token_type", token_type);
                        intent.putExtra("expires_in", expires_in);
                        intent.putExtra("loginName", loginname);
                        startActivity(intent);
                        finish();
                    }
                }).request();
            }
        }).request();
    }

    /**
     * Runs on every failure path of the chain. An empty message skips the dialog but still hides
     * the loading dialog and resets the pattern.
     */
    private void fail(String msg) {
        lpd.cancel();
        mGestureLockViewGroup.resetView();
        if (!Utils.isEmpty(msg)) {
            Utils.showDialog(mContext, msg);
        }
    }
}
