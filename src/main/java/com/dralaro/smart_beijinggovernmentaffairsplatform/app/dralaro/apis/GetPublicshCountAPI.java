/*
 * Fetches the unread publish counts per section as a JSON object of counts. It flattens the four
 * known keys into separate ints for GetPublicshCountIF. count() turns an absent key or a null
 * value into 0, so the callback always receives plain numbers. The tag allows the request to be
 * cancelled along with others sharing it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import java.util.Map;

/**
 * 动态页各栏目的未读发布数: works 工作动态, news 新闻, innerNews 内部新闻, innerNotice 内部通知
 */
public class GetPublicshCountAPI implements INetModel {

    private Object tag;
    private String token;
    private GetPublicshCountIF getPublicshCountIF;

    public interface GetPublicshCountIF {
        void onPublishCount(boolean isSuccess, int worksCount, int newsCount, int innerNewsCount, int innerNoticeCount);
    }

    public GetPublicshCountAPI(Object tag, String token, GetPublicshCountIF getPublicshCountIF) {
        this.tag = tag;
        this.token = "Bearer " + token;
        this.getPublicshCountIF = getPublicshCountIF;
    }

    @Override
    public void request() {
        OkGo.<CaiResponse<Map<String, Integer>>>get(Values.SERVICE_URL_IM() + "/admin/api/article/publishCount")
                .tag(tag)
                .headers("Authorization", token)
                .execute(new JsonCallback<CaiResponse<Map<String, Integer>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<Map<String, Integer>>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            // Keys other than the four read below are ignored.
                            Map<String, Integer> data = response.body().data;
                            getPublicshCountIF.onPublishCount(true, count(data, "works"), count(data, "news"),
                                    count(data, "innerNews"), count(data, "innerNotice"));
                        } else {
                            // Failures report every count as 0, just like a successful reply with
                            // nothing unread, so only isSuccess tells them apart.
                            getPublicshCountIF.onPublishCount(false, 0, 0, 0, 0);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<Map<String, Integer>>> response) {
                        super.onError(response);
                        getPublicshCountIF.onPublishCount(false, 0, 0, 0, 0);
                    }
                });
    }

    /**
     * Returns 0 when the map is null, the key is absent or its value is null. For
     * {"works":3,"news":null}, works gives 3 and the other three give 0.
     */
    private static int count(Map<String, Integer> data, String key) {
        Integer n = data == null ? null : data.get(key);
        return n == null ? 0 : n;
    }
}
