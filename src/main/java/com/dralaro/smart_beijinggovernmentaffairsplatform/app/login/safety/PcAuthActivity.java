/*
 * Lets the user confirm or cancel an authentication request identified by the "token" Intent
 * extra. init fetches the request's info through CydevioSDK and starts a countdown with the
 * returned ttl. When the countdown reports back, the screen closes with a timeout toast. The
 * confirm button sends checkToken with 1 and the cancel button sends it with 2, and either one
 * closes the screen on success. Error code 9008 opens notifiyDialog, and a click there runs
 * errorInLogin, which wipes the local login state and restarts the app at SplashActivity in a new
 * task. The single loading dialog lpd is shared by all three SDK calls, so each call sets its
 * message before showing it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.SaftySettingDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.callback.CydevioCallBack;

public class PcAuthActivity extends StyleAnimActivity {
    private Button  sureBtn;
    private String  token;
    private TextView tv_cancel;
    private LoadingProgressDialog lpd;
    private SaftySettingDialog notifiyDialog;

    @Override
    public int layoutResID() {
        return R.layout.activity_pc_auth;
    }

    @Override
    public void findView() {
        sureBtn=findViewById(R.id.sureBtn);
        tv_cancel=findViewById(R.id.tv_cancel);
        sureBtn.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Builds lpd here because init shows it straight away, so the dialog must exist before
        // init runs.
        setLpd();
        // One dialog instance is reused by both the confirm and cancel error paths for code 9008.
        notifiyDialog = new SaftySettingDialog(this).Instance(PcAuthActivity.this);
        notifiyDialog.setListener(new SaftySettingDialog.ItemOnClickListener() {
            @Override
            public void onClick() {
                Mlog.d("-----------notifiyDialog----------onClick----");
                errorInLogin();
            }
        });
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取数据中，请稍等...");
        lpd.create(mContext,0);
    }

    @Override
    public void init() {
        // getStringExtra returns null when the extra is absent, and that null is passed unchanged
        // to every SDK call below.
        token=getIntent().getStringExtra("token");
        Mlog.d("token===="+token);
        lpd.show();
        CydevioSDK.getInstance().authInfo(token, new CydevioCallBack<CydevioAuthInfo>() {
            @Override
            public void result(CydevioAuthInfo cydevioAuthInfo) {
                lpd.cancel();
                // The countdown length comes from the fetched info's ttl, and its result callback
                // ends the screen whatever Boolean it receives; countdown errors are ignored.
                CydevioSDK.getInstance().startCountDown(PcAuthActivity.this, cydevioAuthInfo.ttl, new CydevioCallBack<Boolean>() {
                    @Override
                    public void result(Boolean aBoolean) {
                        Utils.showToast(mContext,"由于您的认证请求已超时，统一身份认证无法确认您的身份，请重新发起认证请求");
                        finish();
                    }

                    @Override
                    public void error(int i, String s) {

                    }
                });
            }

            @Override
            public void error(int i, String s) {
                lpd.cancel();
                // Shows the raw code and message joined by "==", so code 500 with message "x"
                // displays as "500==x"; the screen stays open.
                Toast.makeText(PcAuthActivity.this, i+"=="+s,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sureBtn:
                sureLogin();
                break;
            case R.id.tv_cancel:
                cancelLogin();
                break;
        }
    }

    /**
     * Replaces the loading text left by init before reusing the shared dialog, then submits the
     * token with 1.
     */
    private void sureLogin() {
        lpd.setMessage("正在认证，请稍后...");
        lpd.show();
        CydevioSDK.getInstance().checkToken(token, 1, new CydevioCallBack<Boolean>() {
            @Override
            public void result(Boolean aBoolean) {
                lpd.cancel();
                Utils.showToast(mContext,"认证成功");
                finish();
            }

            @Override
            public void error(int code, String s) {
                // Every branch cancels lpd first; only 9008 leads to the dialog and possible
                // logout, and any other code just toasts and keeps the screen open.
                if (code==9008){
                    lpd.cancel();
                    notifiyDialog.show();
                }else {
                    lpd.cancel();
                    Toast.makeText(PcAuthActivity.this, code + "==" + s, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 清除信息
     */
    private void errorInLogin() {
        // Disconnects chat before wiping stored data, then clears every preference store in turn;
        // apply writes asynchronously, so the files may still be updating when SplashActivity
        // starts.
        ChatManagerHolder.gChatManager.disconnect(true,true);
        //清除单点登录的信息
        SharedPreferences loginResult = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginResultEdit = loginResult.edit();
        loginResultEdit.clear();
        loginResultEdit.apply();
        //清除保存的头像信息
        NotificationBean.UserPortrait="";
        // Empties the whole "config" store, not selected keys.
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor configEdit = config.edit();
        configEdit.clear();
        configEdit.apply();
        // Clearing "loginType" also removes the fingerType and gestureType flags that
        // SafetySettingUtils reads.
        SharedPreferences loginType = getSharedPreferences("loginType", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginTypeEdit = loginType.edit();
        loginTypeEdit.clear();
        loginTypeEdit.apply();
        //清除手势锁信息
        SharedPreferences mPrefs = getSharedPreferences("com.oden.gesturelock.filename", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.clear();
        mEditor.apply();
        Intent intent = new Intent(this, SplashActivity.class);
        // 不让activity叠加,直接清除上面所有的
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Same flow as sureLogin but submits the token with 2 and shows cancel wording; 9008 handling
     * is identical.
     */
    private void cancelLogin() {
        lpd.setMessage("正在取消认证，请稍后...");
        lpd.show();
        CydevioSDK.getInstance().checkToken(token, 2, new CydevioCallBack<Boolean>() {
            @Override
            public void result(Boolean aBoolean) {
                lpd.cancel();
                Utils.showToast(mContext,"认证取消成功");
                finish();
            }

            @Override
            public void error(int code, String s) {
                if (code==9008){
                    lpd.cancel();
                    notifiyDialog.show();
                }else {
                    lpd.cancel();
                    Toast.makeText(PcAuthActivity.this, code + "==" + s, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
