/*
 * Sends one schedule record to the schedule endpoint as an authorized JSON POST, serving the add,
 * change and delete cases named in its Javadoc. The body carries an id only when the bean has one,
 * and a delete flag only when delFlag is non-empty. The reply's status decides the outcome. On
 * success the entry id is read from data and handed to the ScheduleAddChangeCancelIF listener with
 * the server message.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import cn.brimetec.chat.kit.bean.MyScheduleBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程的添加，修改与删除
 */

public class ScheduleAddChangeCancelAPI implements INetModel {

    private MyScheduleBean.DataBean.ListBean scheduleBean;
    private ScheduleAddChangeCancelIF scheduleAddChangeCancelIF;
    private String access_token;
    /**
     * The value itself is never sent; when it is non-empty the body gets delFlag "1".
     */
    private String delFlag = null;

    public ScheduleAddChangeCancelAPI(String access_token, String delFlag, MyScheduleBean.DataBean.ListBean scheduleBean, ScheduleAddChangeCancelIF scheduleAddChangeCancelIF) {
        this.access_token = "Bearer " + access_token;
        this.scheduleBean = scheduleBean;
        this.delFlag = delFlag;
        this.scheduleAddChangeCancelIF = scheduleAddChangeCancelIF;
    }

    @Override
    public void request() {

        JSONObject object = new JSONObject();

        try {
            // id is left out for an entry that does not have one yet.
            if (!Utils.isEmpty(scheduleBean.getId())) {
                object.put("id", scheduleBean.getId());
            }
            if (!Utils.isEmpty(delFlag)) {
                object.put("delFlag", "1");//delflag:1
            }

            // These fields are put without checks; a null value removes the key under org.json, so
            // missing bean fields are left out of the body.
            object.put("type", scheduleBean.getType());
            object.put("title", scheduleBean.getTitle());
            object.put("beginTime", scheduleBean.getBeginTime());
            object.put("endTime", scheduleBean.getEndTime());
            object.put("address", scheduleBean.getAddress());
            object.put("partner", scheduleBean.getPartner());
            object.put("notifyType", scheduleBean.getNotifyType());
            object.put("content", scheduleBean.getContent());
            object.put("businessId", scheduleBean.getBusinessId());
            object.put("lat", scheduleBean.getLat());
            object.put("lng", scheduleBean.getLng());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = object.toString();
        Mlog.d("上传的日程:" + content);

        String url = Values.SERVICE_URL_IM() + "/admin/api/schedule";
        OkHttpUtils.postString().url(url).content(content).addHeader("Authorization", access_token)
                .mediaType(MediaType.parse("application/json")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A network failure gives (false, null, null): no id and no message.
                scheduleAddChangeCancelIF.onRegisterUserResult(false, null, null);

            }

            @Override
            public void onResponse(String response, int id) {
                Mlog.d("日程添加结果:" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 200) {
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                        // data must be an object that contains an id. If either is missing,
                        // JSONException sends control to the catch, which reports (false, null,
                        // null).
                        JSONObject data = object.getJSONObject("data");
                        String scheduleId = data.getString("id");//请求成功后，先返回日程id
                        // The arguments are (success, id, msg), so the id goes in the middle slot.
                        scheduleAddChangeCancelIF.onRegisterUserResult(true, scheduleId, object.getString("msg"));
                    } else {
                        scheduleAddChangeCancelIF.onRegisterUserResult(false, null, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    scheduleAddChangeCancelIF.onRegisterUserResult(false, null, null);
                }
            }
        });
    }

    /**
     * On success id is the saved entry's id. On failure id is null and msg holds the server
     * message, or null.
     */
    public interface ScheduleAddChangeCancelIF {
        void onRegisterUserResult(boolean isSuccess, String id, String msg);
    }
}
