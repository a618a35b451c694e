package com.lanretia.appstore.callback;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用商店请求回调：status 2000 为 onSuccess，其它状态 onFailure，网络错误 onError
 */
public interface AppStoreBaseCallback<T extends EMMBaseResponse> {

    void onStart();

    void onSuccess(T response);

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
