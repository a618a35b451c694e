/*
 * Decides where the app goes at launch. Stored login data is read from the "config" preferences
 * and a cached user object, and a first-launch agreement dialog is shown unless an "agreed" flag
 * is already cached. After agreement, a start image path is fetched from the server and loaded
 * with Glide. Once the image appears, a three-second countdown runs. The countdown reaching 0, a
 * tap on it, or a failed fetch or image load all lead to showNextScreen, which opens the main
 * screen for a complete, unexpired session from version 53 on, and a login screen otherwise.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.GlideApp;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetStartImageUrlAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.ScreenViewDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.StatusBarUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.LoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.FingerLoginActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.safety.GestureLoginActivity;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.callback.CydevioCallBack;

/**
 * 闪屏页
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the "config" file; showNextScreen may clear it, and showLogin writes the version code
     * to it.
     */
    private SharedPreferences sharedPreferences;

    private String access_token;
    private String refresh_token;
    private String token_type;
    private Long expires_in;
    private String loginName;
    private int versionCode;  // app版本号
    private Object userObject;
    /**
     * Seconds from now until expires_in, computed once in initConfig; zero or less means the
     * session has expired.
     */
    private Long remainTime;  // token剩余有效时间（秒）
    ScreenViewDialog dialog;
    private String agreedTag;
    private ImageView iv_img;
    private TextView textView;
    /**
     * Countdown value; getCount decrements it before it is shown, so the ticks display 2, 1, 0.
     */
    private int count = 3;
    private Animation animation;
    private LinearLayout ll_countTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 非任务根且由桌面图标启动时直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    // Returning here skips the layout and the network request for this duplicate
                    // instance.
                    return;
                }
            }
        }

        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_splash);

        iv_img = findViewById(R.id.iv_img);
        textView = findViewById(R.id.textView);
        ll_countTime = findViewById(R.id.ll_countTime);
        ll_countTime.setOnClickListener(this);
        
        // Must run before startImageUrl, which sends the access_token loaded here.
        initConfig();
        agreedTag = ACache.get(getApplication(), "dialog").getAsString("agreed");
        // Any non-empty cached "agreed" value means the dialog was accepted earlier, so it is
        // skipped.
        if (!TextUtils.isEmpty(agreedTag)) {
            startImageUrl();
        } else { // 第一次进入app
            agreed();
            dialog.show();
        }



    }

    private void agreed() {
        dialog = new ScreenViewDialog(this, R.style.dialog);
        // Accepting caches "agreed" so later launches skip the dialog, then starts the image
        // request and calls initApp; declining finishes this screen.
        dialog.setOnClickOkListener(new ScreenViewDialog.OnClickListener() {
            @Override
            public void OnClickOK(View view) {
                ACache.get(getApplication(), "dialog").put("agreed", "1");
                startImageUrl();
                dialog.cancel();
                initApp();
            }

            @Override
            public void OnClickBack(View view) {
                finish();
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        dialog.setCancelable(false);
    }

    private void startImageUrl() {
        new GetStartImageUrlAPI(this, access_token, new GetStartImageUrlAPI.GetStartImageUrlIF() {
            @Override
            public void getImageBean(boolean isSuccess, String bean) {
                // The reply can arrive after the activity is gone; Glide refuses a destroyed
                // activity, and there is no screen left to move on from.
                if (SplashActivity.this.isDestroyed())return;
                if (isSuccess && !TextUtils.isEmpty(bean)) {
                    // The server returns a relative path, which is joined with a slash to the base
                    // address from Values.SERVICE_URL_IM(): a reply of img/a.png gives that base
                    // plus "/img/a.png".
                    String imageUrl = Values.SERVICE_URL_IM() + "/" + bean;
                    Mlog.d("startImag=========="+imageUrl);
                    GlideApp.with(SplashActivity.this).load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存策略为全部缓存
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // A failed image skips the countdown; returning false lets
                                    // Glide carry on with its normal failure handling.
                                    showNextScreen();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Mlog.d("Glide------onResourceReady");
                                    // Returning false below lets Glide put the drawable into
                                    // iv_img itself; this method only reveals the countdown and
                                    // schedules its first tick one second later.
                                    ll_countTime.setVisibility(View.VISIBLE);
                                    animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.animation_text);
                                    handler.sendEmptyMessageDelayed(0, 1000);
                                    return false;
                                }
                            }).into(iv_img);
                } else {
                    showNextScreen();
                }
            }
        }).request();
    }

    private void initApp() {
        MyApp.instance().initSdk();
    }

    private void initConfig() {
        sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        access_token = sharedPreferences.getString("access_token", null);
        refresh_token = sharedPreferences.getString("refresh_token", null);
        token_type = sharedPreferences.getString("token_type", null);
        expires_in = sharedPreferences.getLong("expires_in", 0);
        loginName = sharedPreferences.getString("loginName", null);
        versionCode = sharedPreferences.getInt("versionCode", 0);
        userObject = ACache.get(getApplication(), "user").getAsObject("userInfo");
        remainTime = expires_in - System.currentTimeMillis() / 1000;
    }

    /**
     * Countdown ticker on message 0: each tick takes the next count, schedules the following tick
     * a second later, and replays the text animation. reset is needed because the same Animation
     * object is restarted each time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                textView.setText("" + getCount());
                handler.sendEmptyMessageDelayed(0, 1000);
                animation.reset();
                textView.startAnimation(animation);
            }
        }
    };

    private int getCount() {
        count--;
        // At 0, showNextScreen runs and finishes the activity; with count starting at 3, that is
        // the third tick, about three seconds after the image appears.
        if (count == 0) {
            showNextScreen();
        }
        return count;
    }

    private void showNextScreen() {
        // Any missing token part, a missing cached user, or remainTime <= 0 sends the user to
        // login; for example, expires_in left at its default 0 gives a negative remainTime.
        if (Utils.isEmpty(access_token) || Utils.isEmpty(refresh_token) || Utils.isEmpty(token_type) || Utils.isEmpty(loginName) || userObject == null || remainTime <= 0) {
            showLogin();
        } else {
            Mlog.d("versionCode" + versionCode);
            // versionCode is the app version that showLogin saved on an earlier run, or 0 if none
            // was saved.
            if (versionCode >= 53) {
                showMain();
            } else {  // 53之前的版本需要退出并重新登录
                ChatManagerHolder.gChatManager.disconnect(true, false);
                // Clearing happens before showLogin, so the version code that showLogin then
                // writes is kept and is read by the next launch.
                sharedPreferences.edit().clear().apply(); // 清空保存的登录配置
                showLogin();
            }
        }
    }

    private void showMain() {
        // The cached "userInfo" object must be a RegisterEmployeeInfoBean, or this cast throws.
        RegisterEmployeeInfoBean employeeInfoBean = (RegisterEmployeeInfoBean) userObject;
        CacheUserInfo.getInstance().setData(access_token, refresh_token, token_type, expires_in, loginName, employeeInfoBean);
        // The token request's callbacks do nothing with either the result or the error.
        CydevioSDK.getInstance().getUserToken(new CydevioCallBack<String>() {
            @Override
            public void error(int i, String s) {

            }

            @Override
            public void result(String s) {

            }
        });
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every earlier activity from the task, so pressing back
        // on the main screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("access_token", access_token);
        intent.putExtra("refresh_token", refresh_token);
        intent.putExtra("token_type", token_type);
        intent.putExtra("expires_in", expires_in);
        intent.putExtra("loginName", loginName);
        intent.putExtra("needAppUpdate", "needAppUpdate");

        startActivity(intent);

        finish();
    }

    private void showLogin() {
        // Saved on every route to login, so the next launch compares against the current app
        // version.
        sharedPreferences.edit().putInt("versionCode", AppUtils.getAppVersionCode()).apply();// 存储版本号

        SharedPreferences loginType = getSharedPreferences("loginType", MODE_PRIVATE); // 指纹、手势登录设置
        String fingerType = loginType.getString("fingerType", null);
        String gestureType = loginType.getString("gestureType", null);
        // A stored fingerprint setting wins over a gesture one; with neither, the plain login
        // screen opens. Each route carries the same needAppUpdate extra.
        if (!Utils.isEmpty(fingerType)) {
            Intent intent = new Intent(this, FingerLoginActivity.class);
            intent.putExtra("needAppUpdate", "needAppUpdate");
            startActivity(intent);
        } else if (!Utils.isEmpty(gestureType)) {
            Intent intent = new Intent(this, GestureLoginActivity.class);
            intent.putExtra("needAppUpdate", "needAppUpdate");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("needAppUpdate", "needAppUpdate");
            startActivity(intent);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen; it would tick on for ever once past 0.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_countTime:
                showNextScreen();
                // Removing pending ticks after moving on keeps the countdown from reaching 0 and
                // calling showNextScreen a second time.
                handler.removeMessages(0);
                break;
        }
    }
}
