/*
 * Four-step callback typed to an EMMBaseResponse subclass, so callers get the parsed object
 * directly.
 */
package com.lanretia.https.callback;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 解析后的接口回调：status 为 2000 时 onSuccess，其它状态 onFailure，网络错误 onError
 */
public interface EMMResponseCallback<T extends EMMBaseResponse> {

    void onStart();

    void onSuccess(T response);

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
