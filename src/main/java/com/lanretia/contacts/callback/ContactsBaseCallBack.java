/*
 * Lifecycle of one address-book request, generic over the parsed response type.
 */
package com.lanretia.contacts.callback;

/**
 * 通讯录请求回调：status 2000 为 onSuccess，其它状态 onFailure，网络或解析错误 onError
 */
public interface ContactsBaseCallBack<T> {

    void onStart();

    void onSuccess(T response);

    void onFailure(int errorCode, String errorMsg);

    void onError(String message);
}
