/*
 * Loads a ZuZhiBean for a department id and publishes either the result or the failure message
 * through two LiveData holders. A counter lets only one load run at a time. reloadZuzhiJiaGou
 * returns early while a request is in flight, and the callback lowers the counter on both
 * outcomes.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetZuZhiJiaGouAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ZuZhiBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import java.util.concurrent.atomic.AtomicInteger;

public class ZuZhiJiaGouModel extends ViewModel {
    private MutableLiveData<ZuZhiBean> ZuZhiJiaGouListLiveData;
    private MutableLiveData<String> errMsgLiveData;
    private AtomicInteger loadingCount;

    public ZuZhiJiaGouModel() {
        errMsgLiveData = new MutableLiveData<>();
        loadingCount = new AtomicInteger(0);
    }


    @Override
    protected void onCleared() {
        super.onCleared();

    }


    /**
     * The holder is created lazily, so a successful result that arrives before this is first
     * called is dropped by the null check in the callback.
     */
    public MutableLiveData<ZuZhiBean> ZuZhiJiaGouLiveData() {
        if (ZuZhiJiaGouListLiveData == null) {
            ZuZhiJiaGouListLiveData = new MutableLiveData<>();
        }
        return ZuZhiJiaGouListLiveData;
    }


    public MutableLiveData<String> errMsgLiveData() {
        return errMsgLiveData;
    }

    /**
     * Example: a second call made before the first request answers sees count 1 and returns
     * without sending a request.
     */
    public void reloadZuzhiJiaGou(String deptId) {
        int count = loadingCount.get();
        Mlog.d("安全线程" + count);
        if (count > 0) {
            return;
        }
        loadingCount.incrementAndGet();
        GetZuZhiJiaGouAPI api = new GetZuZhiJiaGouAPI(deptId, new GetZuZhiJiaGouAPI.GetZuZhiJiaGouListIF() {
            @Override
            public void getZuZhiJiaGouList(boolean flag, ZuZhiBean result, String msg) {
                if (flag) {
                    if (ZuZhiJiaGouListLiveData != null) {
                        ZuZhiJiaGouListLiveData.postValue(result);
                    }
                } else {
                    // errMsgLiveData is created in the constructor and never reassigned, so
                    // failure messages do not depend on any getter being called first.
                    errMsgLiveData.postValue(msg);
                }
                loadingCount.decrementAndGet();
            }
        });
        api.request();
    }



}
