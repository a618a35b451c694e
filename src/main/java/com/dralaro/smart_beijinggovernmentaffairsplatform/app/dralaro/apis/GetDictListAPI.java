/*
 * Downloads every registration dictionary entry in one GET and regroups the flat list by each
 * entry's type before handing it to GetDictListDataIF. Callers receive a map from type to entries
 * instead of the server's flat list. Failures deliver a null map.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.callback.JsonCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.CaiResponse;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DictionaryBean;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;

/**
 * 注册信息: 注册用到的字典(证件类型、性别、服务保障类型...), 按字典类型分组
 */
public class GetDictListAPI implements INetModel {

    private GetDictListDataIF getDictListDataIF;

    public interface GetDictListDataIF {
        void getDicListResult(boolean isSuccess, HashMap<String, List<DictionaryBean>> map);
    }

    public GetDictListAPI(GetDictListDataIF getDictListDataIF) {
        this.getDictListDataIF = getDictListDataIF;
    }

    @Override
    public void request() {
        // No Authorization header is sent, so this request does not need a token.
        OkGo.<CaiResponse<List<DictionaryBean>>>get(Values.SERVICE_URL_IM() + "/admin/api/register/dicts")
                .execute(new JsonCallback<CaiResponse<List<DictionaryBean>>>() {
                    @Override
                    public void onSuccess(Response<CaiResponse<List<DictionaryBean>>> response) {
                        if (response.body() != null && response.body().status == 200) {
                            // Entries are appended in the order they arrive, so each group keeps
                            // the server's order. For types A, B, A the map holds A → [first,
                            // third] and B → [second].
                            HashMap<String, List<DictionaryBean>> map = new HashMap<>();
                            for (DictionaryBean bean : response.body().data) {
                                // HashMap accepts a null key, so entries whose type is null are
                                // grouped together under null.
                                List<DictionaryBean> list = map.get(bean.getType());
                                if (list == null) {
                                    list = new ArrayList<>();
                                    map.put(bean.getType(), list);
                                }
                                list.add(bean);
                            }
                            getDictListDataIF.getDicListResult(true, map);
                        } else {
                            // A non-200 reply gives a null map rather than an empty one.
                            getDictListDataIF.getDicListResult(false, null);
                        }
                    }

                    @Override
                    public void onError(Response<CaiResponse<List<DictionaryBean>>> response) {
                        super.onError(response);
                        getDictListDataIF.getDicListResult(false, null);
                    }
                });
    }
}
