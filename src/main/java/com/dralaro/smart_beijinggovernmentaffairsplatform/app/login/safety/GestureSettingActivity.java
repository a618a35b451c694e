/*
 * Sets a new gesture password, or, when started with the "clearflag" extra, verifies and removes
 * the existing one, using GestureLockViewGroup. findView picks the prompt and registers three
 * listeners on the view: one for each drawn gesture's match result, one for the two-step setting
 * of a new pattern, and one for too many misses. A matched gesture writes the "gestureType" flag
 * in "loginType" ("gesture" when setting, empty when clearing) and finishes, which hands control
 * back to the caller's result handler.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.GestureLockViewGroup;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener.GestureEventListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener.GesturePasswordSettingListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener.GestureUnmatchedExceedListener;

public class GestureSettingActivity extends StyleAnimActivity{
	private GestureLockViewGroup mGestureLockViewGroup;
	private TextView tv_state;
	private boolean isReset = false;
	/**
	 * Shown in each mismatch message and then decremented: the first miss shows 2, the second 1,
	 * the third 0.
	 */
	private int retryTime = 2;
	/**
	 * Non-empty when launched with "clearflag"; in that case a matching gesture clears the stored
	 * one instead of confirming it.
	 */
	private String clearflag;

	@Override
	public int layoutResID() {
		return R.layout.activity_gesture_setting;
	}

	@Override
	public void findView() {
		
		findViewById(R.id.tv_fanhui).setOnClickListener(this);
        
        mGestureLockViewGroup = findViewById(R.id.gesturelockview);
        tv_state = findViewById(R.id.tv_state);
        clearflag = getIntent().getStringExtra("clearflag");
        if(!Utils.isEmpty(clearflag)){
        	tv_state.setText("请输入原手势密码,您可以输3次");
        }
        
        initgest();

	}

	@Override
	public void init() {
		
	}

	
	
	private void initgest() {
		gestureEventListener();

		gesturePasswordSettingListener();

		gestureRetryLimitListener();
	}
	
	private void gestureEventListener(){
		
		mGestureLockViewGroup.setGestureEventListener(new GestureEventListener() {
            @Override
            public void onGestureEvent(boolean matched) {
            	Mlog.d("onGestureEvent matched: " + matched);
            	
            	// A miss resets the drawing; the limit of 3 passed in gestureRetryLimitListener is
            	// what brings up the too-many-errors text.
            	if(!matched){
            		tv_state.setTextColor(Color.RED);
                	tv_state.setText("手势密码错误,你还可以尝试"+retryTime+"次");
            		retryTime--;
            		mGestureLockViewGroup.resetView();
            	}else{
            		if(isReset){
            			isReset = false;
            			retryTime = 3;
            			Toast.makeText(mContext, "清除成功!", Toast.LENGTH_SHORT).show();
            			resetGesturePattern();
                	}else{
                		tv_state.setTextColor(getResources().getColor(R.color.heise_text));
                		tv_state.setText("手势密码正确");
                		// In clear mode gestureType becomes empty and the view's password is
                		// removed; otherwise gestureType is set to "gesture". Both paths finish,
                		// so the caller's onActivityResult re-reads its switches.
                		if(!Utils.isEmpty(clearflag)){
                			getSharedPreferences("loginType", MODE_PRIVATE).edit().putString("gestureType", "").apply();
                			resetGesturePattern();
                		}else{
                			getSharedPreferences("loginType", MODE_PRIVATE).edit().putString("gestureType", "gesture").apply();
                		}
                		finish();
                	}
            	}
            	
                
            }
        });
	}

	private void gesturePasswordSettingListener() {
		mGestureLockViewGroup.setGesturePasswordSettingListener(new GesturePasswordSettingListener() {
            @Override
            public boolean onFirstInputComplete(int len) {
            	Mlog.d("onFirstInputComplete");
                // len is the number of points in the first drawing; 3 or fewer are rejected, so 4
                // is the smallest accepted pattern.
                if (len > 3) {
                	tv_state.setTextColor(getResources().getColor(R.color.heise_text));
                	tv_state.setText("再次绘制手势密码");
                    return true;
                } else {
                	tv_state.setTextColor(Color.RED);
                	tv_state.setText("最少连接4个点，请重新输入!");

                    return false;
                }
            }

            @Override
            public void onSuccess() {
            	Mlog.d("onSuccess");
            	tv_state.setTextColor(getResources().getColor(R.color.heise_text));
            	Toast.makeText(mContext, "密码设置成功!", Toast.LENGTH_SHORT).show();
            	// After the pattern is confirmed the user is asked to draw it once more;
            	// gestureType is written only in the matched branch of onGestureEvent.
            	tv_state.setText("请输入手势密码解锁!");
            }

            @Override
            public void onFail() {
            	Mlog.d("onFail");
            	tv_state.setTextColor(Color.RED);
                tv_state.setText("与上一次绘制不一致，请重新绘制");
            }
        });
		
	}
	
	private void gestureRetryLimitListener(){
		GestureUnmatchedExceedListener listener = new GestureUnmatchedExceedListener() {

            @Override
            public void onUnmatchedExceedBoundary() {
            	tv_state.setTextColor(Color.RED);
            	tv_state.setText("错误次数过多，请返回重新操作！");
                mGestureLockViewGroup.resetView();
            }
        };

        // Passed to the view together with the listener; the view's miss count is kept apart from
        // retryTime.
        int MAX_UN_MATCH_TIMES = 3;//可自定义
        mGestureLockViewGroup.setGestureUnmatchedExceedListener(MAX_UN_MATCH_TIMES, listener);
	}
	
	private void resetGesturePattern() {
		
            // The password is removed first so that isSetPassword in setGestureWhenNoSet finds
            // none and shows the draw prompt.
            mGestureLockViewGroup.removePassword();
            setGestureWhenNoSet();
            
            // Clearing the drawn path last leaves the view ready for new input.
            mGestureLockViewGroup.resetView();
            
        
	}
	private void setGestureWhenNoSet() {
        boolean isPwdSet = mGestureLockViewGroup.isSetPassword();
        if(!isPwdSet){
        	Mlog.d("未设置密码，开始设置密码");
        	tv_state.setTextColor(getResources().getColor(R.color.heise_text));
            tv_state.setText("绘制手势密码");
        }  
    }
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.tv_fanhui:
			finish();
			break;
		
		default:
			break;
		}
	}

}
