/*
 * Loads one page of schedule entries between two dates and delivers the MyScheduleBean.DataBean
 * list to a listener. The constructor converts both date arguments through Utils.timeStamp2Date
 * and prefixes the token with the Bearer scheme. That leaves request() to build an authorized GET
 * with paging and date query parameters. Gson maps the reply onto MyScheduleBean, and its status
 * decides between success and failure.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import cn.brimetec.chat.kit.bean.MyScheduleBean;

import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class GetScheduleListAPI implements INetModel {

    /**
     * Sent as query strings by concatenation, so pageNo 1 becomes "1".
     */
    private int pageNo, pageSize;
    private String startDate, endDate, access_token;
    private GetWeekScheduleListIF getDictListDataIF;

    public GetScheduleListAPI(int pageNo, int pageSize, String startDate, String endDate, String access_token, GetWeekScheduleListIF getDictListDataIF) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        // Conversion happens once, at construction, so the fields already hold the strings that
        // are sent as startDate and endDate.
        this.startDate = Utils.timeStamp2Date(startDate, null);
        this.endDate = Utils.timeStamp2Date(endDate, null);
        // The field holds the whole header value: token abc gives "Bearer abc", and a null token
        // gives "Bearer null".
        this.access_token = "Bearer " + access_token;
        this.getDictListDataIF = getDictListDataIF;
    }

    @Override
    public void request() {
        String url = Values.SERVICE_URL_IM() + "/admin/api/schedule";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization", access_token)
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .addParams("startDate", startDate)
                .addParams("endDate", endDate)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The count argument is 0 on every path in this class, success included.
                        getDictListDataIF.getScheduleList(false, null, 0);

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Mlog.d("本周日程list数据:" + response);
                        try {
                            Gson gs = new Gson();
                            MyScheduleBean bean = gs.fromJson(response, MyScheduleBean.class);
                            // A null bean makes getStatus throw, so an empty or unparsable reply
                            // ends in the catch below rather than in either branch.
                            if (bean.getStatus() == 200) {
                                List<MyScheduleBean.DataBean> liste = bean.getData();
                                getDictListDataIF.getScheduleList(true, liste, 0);
                            } else {
                                getDictListDataIF.getScheduleList(false, null, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getDictListDataIF.getScheduleList(false, null, 0);
                        }
                    }
                });
    }

    public interface GetWeekScheduleListIF {
        void getScheduleList(boolean isSuccess, List<MyScheduleBean.DataBean> mesList, int mcount);
    }
}
