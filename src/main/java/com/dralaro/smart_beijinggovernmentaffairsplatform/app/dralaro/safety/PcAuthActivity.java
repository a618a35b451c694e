/*
 * Lets the user confirm or reject the sign-in request named by the "token" extra, through
 * CydevioSDK. init shows the loading dialog and fetches the request with authInfo. On success it
 * starts a countdown of the returned ttl, which toasts and closes the screen when it ends. The
 * confirm and cancel buttons both send checkToken with the same token, using action 1 or 2;
 * success toasts and finishes, while error 9008 opens notifiyDialog, whose click logs the user out
 * in errorInLogin. One LoadingProgressDialog serves all three requests.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.safety;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.lanretia.base.listener.EMMStateCallback;
import com.lanretia.base.ui.util.EMMDialog;
import com.lanretia.sdktools.EMMClient;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.NotificationBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.SaftySettingDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.callback.CydevioCallBack;

import java.io.File;

/**
 * Confirms or cancels the sign-in request named by the "token" extra, through CydevioSDK.
 */
public class PcAuthActivity extends StyleAnimActivity{
	private Button sureBtn;
	private TextView tv_cancel;
	/**
	 * Read once in init; the same value goes to authInfo and to both checkToken calls.
	 */
	private String token;
	/**
	 * Shared by every request: each caller sets its own message before show, and each callback
	 * cancels it.
	 */
	private LoadingProgressDialog lpd;

	/**
	 * Shown when checkToken fails with code 9008; its click runs errorInLogin.
	 */
	private SaftySettingDialog notifiyDialog;
	@Override
	public int layoutResID() {
		return R.layout.activity_pc_auth;
	}

	@Override
	public void findView() {
		sureBtn = findViewById(R.id.sureBtn);
		tv_cancel = findViewById(R.id.tv_cancel);
		sureBtn.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// Built here because init shows lpd at once, so findView has to run before init.
		setLpd();
		notifiyDialog = new SaftySettingDialog(this).Instance(this);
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
		lpd.create(mContext, 0);
	}

	@Override
	public void init() {
		token = getIntent().getStringExtra("token");

		lpd.show();
		// The countdown starts only after authInfo returns, so if authInfo fails no timer runs and
		// the screen stays open behind the toast.
		CydevioSDK.getInstance().authInfo(token, new CydevioCallBack<CydevioAuthInfo>() {
			@Override
			public void result(CydevioAuthInfo cydevioAuthInfo) {
				lpd.cancel();
				// Counts down cydevioAuthInfo.ttl. When it ends, the request is reported as
				// expired and the screen closes.
				CydevioSDK.getInstance().startCountDown(PcAuthActivity.this, cydevioAuthInfo.ttl, new CydevioCallBack<Boolean>(){
					@Override
					public void result(Boolean aBoolean) {
						// 倒计时结束 提示重新发起认证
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
				// Code and message are joined by "==", for example 500 and "x" give "500==x".
				Toast.makeText(PcAuthActivity.this, i+"=="+s, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.sureBtn:
				sureLogin();
				break;
			case R.id.tv_cancel:
				cancelLogin();
			default:
				break;
		}
	}

    private void sureLogin(){
		lpd.setMessage("正在认证，请稍后...");
		lpd.show();
		// Action 1 confirms, while cancelLogin sends 2 for the same token. The Boolean is not
		// read, so any result callback counts as success and closes the screen.
		CydevioSDK.getInstance().checkToken(token, 1,new CydevioCallBack<Boolean>() {
			@Override
			public void result(Boolean aBoolean) {
				lpd.cancel();
				Utils.showToast(mContext,"认证成功");
				finish();
			}

			@Override
			public void error(int i, String s) {
				// Code 9008 replaces the toast with notifiyDialog, which leads to logout through
				// errorInLogin; every other code is toasted as code==message.
				if(i==9008){
					lpd.cancel();
					notifiyDialog.show();
				}else {
					lpd.cancel();
					Toast.makeText(PcAuthActivity.this, i+"=="+s, Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
	/**
	 * Logs out through EMMClient; only when that succeeds does it wipe local session data and
	 * restart the app at SplashActivity.
	 */
	private void errorInLogin(){
		EMMClient.getInstance().getAction().logout(mContext, new EMMStateCallback() {
			@Override
			public void onSuccess(String s) {
				ChatManagerHolder.gChatManager.disconnect(true, true);

				// Each preference clear uses apply, so the writes finish in the background while
				// the rest of the teardown runs.
				getSharedPreferences("loginResult", MODE_PRIVATE)
						.edit().clear().apply();

				NotificationBean.UserPortrait = "";

				getSharedPreferences("config", MODE_PRIVATE).edit().clear().apply();

				getSharedPreferences("loginType", MODE_PRIVATE).edit().clear().apply();

				getSharedPreferences("com.oden.gesturelock.filename", MODE_PRIVATE).edit().clear().apply();

				String path=Values.SDCARD_FILE("cache") + "user";
				ACache.get(new File(path)).clear();

				String path2=Values.SDCARD_FILE("cache") + "login_user";
				ACache.get(new File(path2)).clear();

				// Tells local receivers of "emm_logout" about the logout, passing false as
				// emm_is_kill_app.
				Intent logout_intent = new Intent("emm_logout");
				logout_intent.putExtra("emm_is_kill_app",false);
				LocalBroadcastManager manager = LocalBroadcastManager.getInstance(PcAuthActivity.this);
				manager.sendBroadcast(logout_intent);

				Intent intent = new Intent(PcAuthActivity.this,
						SplashActivity.class);
				// NEW_TASK with CLEAR_TASK drops every activity in the task, so Back cannot return
				// to this screen or the pages behind it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

				finish();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFail(int i, String s) {
				// On logout failure the user sees the code and message and stays on this screen;
				// lpd is cancelled in case it is still showing.
				EMMDialog.showDialog(PcAuthActivity.this, "登录失败:" + i + "--"
						+ s);
				lpd.cancel();
			}

		});
	}

	private void cancelLogin(){
		// The message is reset because the shared lpd may still hold the text set by setLpd or
		// sureLogin.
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
			public void error(int i, String s) {
				// Same 9008 handling as in sureLogin.
				if(i==9008){
					lpd.cancel();
					notifiyDialog.show();
				}else {
					lpd.cancel();
					Toast.makeText(PcAuthActivity.this, i+"=="+s, Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
}
