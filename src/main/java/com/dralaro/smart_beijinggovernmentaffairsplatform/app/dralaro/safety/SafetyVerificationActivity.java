/*
 * Shows and toggles the fingerprint and gesture unlock switches, backed by flags in the
 * "loginType" preferences. findView sets each switch from its flag, and init wires FingerHelper to
 * this screen's callbacks. Turning fingerprint on stores the device's authenticator id at once;
 * turning it off opens FingerCheckDialog and clears the flag only after a scan whose id matches
 * the stored one. Both gesture actions go to GestureSettingActivity, and its return, like the
 * dialog's close, resyncs both switches from SafetySettingUtils.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.safety;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.FingerCheckDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ShareUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.GestureSettingActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.cydevio.security.sdk.finger.FingerHelper;

/**
 * 安全设置
 */
public class SafetyVerificationActivity extends StyleAnimActivity implements View.OnClickListener,FingerHelper.FingerHelperCallBack{
	private SwitchButton sbtn_finger;
	private SwitchButton sbtn_gestureSwitch;
	SharedPreferences sharedPreferences;
	private String fingerType;
	private String gestureType;
	/**
	 * Created in init; onClick and onPause call it, so init must have run before either.
	 */
	private FingerHelper fingerHelper;
	/**
	 * The FingerHelper callbacks call into it, which works because listening starts only just
	 * before a new dialog is shown.
	 */
	private FingerCheckDialog myDialog;

	@Override
	public int layoutResID() {
		return R.layout.activity_safety_verification;
	}

	@Override
	public void findView() {
		findViewById(R.id.sbtn_gestureSwitch).setOnClickListener(this);
		findViewById(R.id.sbtn_finger).setOnClickListener(this);
		findViewById(R.id.tv_fanhui).setOnClickListener(this);
		
		sbtn_finger = findViewById(R.id.sbtn_finger);
		sbtn_gestureSwitch = findViewById(R.id.sbtn_gestureSwitch);
		
		// A non-empty fingerType or gestureType marks that method as on; a missing key and an
		// empty string both read as off.
		sharedPreferences = getSharedPreferences("loginType", Context.MODE_PRIVATE);
		fingerType = sharedPreferences.getString("fingerType", null);//finger
		gestureType = sharedPreferences.getString("gestureType", null);//gesture
		if(!Utils.isEmpty(fingerType)){
			sbtn_finger.setChecked(true);
		}else{
			sbtn_finger.setChecked(false);
		}
		if(!Utils.isEmpty(gestureType)){
			sbtn_gestureSwitch.setChecked(true);
		}else{
			sbtn_gestureSwitch.setChecked(false);
		}
	}

	@Override
	public void init() {
		fingerHelper = new FingerHelper(this);
		fingerHelper.setFingerHelperCallBack(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sbtn_finger:
			// Turning fingerprint on needs no scan: the current authenticator id is stored under
			// "setting_fingerid" and compared later when turning it off.
			if(!new SafetySettingUtils().isSetedFinger(mContext)){
				String fingerdId = fingerHelper.getFingerprintAuthenticatorId();
				// An empty id sends the user to FingerSettingActivity and leaves the switch off
				// with nothing stored.
				if (TextUtils.isEmpty(fingerdId)){
					//跳转到开启指纹识别界面
					startActivity(new Intent(mContext,FingerSettingActivity.class));
					sbtn_finger.setChecked(false);
					break;
				}
				ShareUtils.saveString(this,"setting_fingerid",fingerdId);
				getSharedPreferences("loginType", Context.MODE_PRIVATE).edit().putString("fingerType", "finger").apply();
				Toast.makeText(SafetyVerificationActivity.this,"设置指纹成功",Toast.LENGTH_SHORT).show();
				sbtn_finger.setChecked(true);
			}else{
				myDialog = new FingerCheckDialog(this);
				// Closing the dialog re-reads both switches from SafetySettingUtils, so an
				// abandoned check leaves them as stored.
				myDialog.setLoginOutClickListener(new FingerCheckDialog.LoginOutClickListener() {
					@Override
					public void loginOutClick() {
						myDialog.cancel();
						boolean isSetedGesture = new SafetySettingUtils().isSetedGesture(mContext);
						if (new SafetySettingUtils().isSetedFinger(mContext)) {
							sbtn_finger.setChecked(true);
						}else{
							sbtn_finger.setChecked(false);
						}
						if(isSetedGesture){
							sbtn_gestureSwitch.setChecked(true);
						}else{
							sbtn_gestureSwitch.setChecked(false);
						}
					}
				});
				// Listening starts before the dialog shows; results arrive in onAuthenticated,
				// onError and onAuthentFailed.
				fingerHelper.startListening();
				myDialog.show();
			}
			break;
		case R.id.sbtn_gestureSwitch:
			// Both branches use request code 1; the "clearflag" extra makes the gesture screen
			// verify and clear the existing gesture instead of drawing a new one.
			if(!new SafetySettingUtils().isSetedGesture(mContext)){
				Intent intent = new Intent(mContext,GestureSettingActivity.class);
			    startActivityForResult(intent, 1);
			}else{
				Intent intent = new Intent(mContext,GestureSettingActivity.class);
				intent.putExtra("clearflag", "clearflag");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.tv_fanhui:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so even leaving the gesture screen with Back resyncs both
		// switches.
		if(requestCode == 1){
			boolean isSetedGesture = new SafetySettingUtils().isSetedGesture(mContext);
			if (new SafetySettingUtils().isSetedFinger(mContext)) {
				sbtn_finger.setChecked(true);
			}else{
				sbtn_finger.setChecked(false);
			}
			if(isSetedGesture){
				sbtn_gestureSwitch.setChecked(true);
			}else{
				sbtn_gestureSwitch.setChecked(false);
			}
		}
	}

	@Override
	public void onAuthenticated() {
		// Only a matching id turns fingerprint off; fingerType becomes an empty string, while
		// setting_fingerid is kept.
		if (compareFingerId()) {
			//认证成功之后，关掉指纹识别的自定义Dialog
			myDialog.cancel();
			//关闭指纹开关并清除指纹设置
			sbtn_finger.setChecked(false);
			getSharedPreferences("loginType", Context.MODE_PRIVATE).edit().putString("fingerType", "").apply();
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		// Stops the scanner when the screen leaves the foreground; the next tap on the fingerprint
		// switch starts it again.
		fingerHelper.stopListener();
	}

	/**
	 * 校验指纹
	 */
	private boolean compareFingerId() {
		//获取之前保存的指纹
		String storeFingerdId = ShareUtils.getString(this,"setting_fingerid");
		//当前指纹
		String fingerId = fingerHelper.getFingerprintAuthenticatorId();
		// Both ids must be non-empty and equal; a missing stored id or an empty current id gives
		// false, so nothing is cleared.
		if (!TextUtils.isEmpty(storeFingerdId)&& !TextUtils.isEmpty(fingerId)){
			if (storeFingerdId.equals(fingerId)){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onError(int errorCode, String errMsg) {
		// Codes below 5 put the retry text in the dialog, and 5 or above toast errMsg: code 3
		// updates the dialog, code 7 shows a toast.
		boolean isError = errorCode<5? true :false;
		fingerCheckError(isError,errMsg);
	}

	@Override
	public void onAuthentFailed() {
		// A scan that does not match shows the retry text in the dialog.
		fingerCheckError(true,null);
	}

	private void fingerCheckError(boolean isError, String errMsg){
		if (isError){
			myDialog.setCheckLog("指纹识别有误，请重试！！");
		}else {
			Toast.makeText(this,errMsg,Toast.LENGTH_SHORT).show();
		}
	}
}
