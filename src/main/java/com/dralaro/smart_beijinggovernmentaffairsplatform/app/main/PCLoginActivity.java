/*
 * Confirms a desktop sign-in from a scanned code. afterViews reads the session token from the
 * launching intent and closes the screen at once if it is missing. confirmPCLogin posts that token
 * and the current chat user id as JSON to the IM service's confirm endpoint, with the cached
 * access token sent as a Bearer header. The screen closes when the reply has status 200; any other
 * reply re-enables the confirm button and shows the server's message or a fallback text.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 扫码登录电脑端：extra "token" 为电脑端二维码中的会话令牌。确认后告知服务端由当前用户登录该电脑端。
 */
public class PCLoginActivity extends WfcBaseActivity {

    @BindView(R.id.confirmButton)
    Button confirmButton;
    @BindView(R.id.descTextView)
    TextView descTextView;

    /**
     * Set once in afterViews. An empty value ends the screen before the description text is shown.
     */
    private String token;

    @Override
    protected int contentLayout() {
        return R.layout.activity_pc_login;
    }

    @Override
    protected void afterViews() {
        setTitleText("电脑端登录");
        token = getIntent().getStringExtra("token");
        if (TextUtils.isEmpty(token)) {
            Utils.showToast(this, "二维码无效");
            finish();
            return;
        }
        descTextView.setText("确认在电脑上登录");
    }

    void confirmPCLogin() {
        // Disabled first so repeated taps cannot send the confirmation twice. Every non-success
        // path below turns it back on, and success closes the screen.
        confirmButton.setEnabled(false);
        JSONObject body = new JSONObject();
        // A JSONException here is swallowed, so the request still goes out with whatever fields
        // were added before it.
        try {
            body.put("token", token);
            body.put("userId", ChatManagerHolder.gChatManager.getUserId());
        } catch (JSONException ignored) {
        }
        OkHttpUtils.postString().url(Values.SERVICE_URL_IM() + "/admin/api/chat/pc/confirm")
                .addHeader("Authorization", "Bearer " + CacheUserInfo.getInstance().getAccess_token())
                .content(body.toString()).mediaType(MediaType.parse("application/json"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                confirmButton.setEnabled(true);
                Utils.showToast(PCLoginActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when status is missing or not numeric, so such replies count
                    // as failures.
                    if (object.optInt("status") == 200) {
                        Utils.showToast(PCLoginActivity.this, "已在电脑上登录");
                        finish();
                        return;
                    }
                    Utils.showToast(PCLoginActivity.this, object.optString("msg", "登录失败"));
                } catch (JSONException e) {
                    Utils.showToast(PCLoginActivity.this, "登录失败");
                }
                // Reached both for a non-200 status and for a body that is not valid JSON, so the
                // user can try again.
                confirmButton.setEnabled(true);
            }
        });
    }

    void cancelPCLogin() {
        finish();
    }
}
