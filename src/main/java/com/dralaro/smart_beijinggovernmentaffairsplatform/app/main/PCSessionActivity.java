/*
 * Signs the desktop client out. kickOffPC posts an empty JSON object to the IM service's logout
 * endpoint, sending the cached Bearer token. On a 200 status it posts EB_KickoffPCClient on the
 * default EventBus so subscribers can drop their desktop-online state, then closes. Any other
 * reply, or a network error, only shows a toast and leaves the screen open.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_KickoffPCClient;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 电脑端已登录：可退出电脑端登录，成功后消息页去掉“电脑已登录”的提示（EB_KickoffPCClient）。
 */
public class PCSessionActivity extends WfcBaseActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_pc_session;
    }

    @Override
    protected void afterViews() {
        setTitleText("电脑端已登录");
    }

    void kickOffPC() {
        OkHttpUtils.postString().url(Values.SERVICE_URL_IM() + "/admin/api/chat/pc/logout")
                .addHeader("Authorization", "Bearer " + CacheUserInfo.getInstance().getAccess_token())
                .content("{}").mediaType(MediaType.parse("application/json"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Nothing is changed on failure, so calling kickOffPC again simply retries.
                Utils.showToast(PCSessionActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing status reads as 0 through optInt, so only an explicit 200 counts
                    // as success.
                    if (object.optInt("status") == 200) {
                        // Posted before finish, so listeners learn of the logout within this same
                        // callback.
                        EventBus.getDefault().post(new EB_KickoffPCClient());
                        finish();
                        return;
                    }
                    Utils.showToast(PCSessionActivity.this, object.optString("msg", "退出失败"));
                } catch (JSONException e) {
                    Utils.showToast(PCSessionActivity.this, "退出失败");
                }
            }
        });
    }

    void cancel() {
        finish();
    }
}
