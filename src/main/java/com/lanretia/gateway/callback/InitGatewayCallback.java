package com.lanretia.gateway.callback;

/**
 * 网关鉴权回调：onStart 告知网络是否可用；status 2000 时 onSuccess，其它状态 onFailure，
 * HTTP 错误 onError
 */
public interface InitGatewayCallback {

    void onStart(boolean netOk);

    void onSuccess();

    void onFailure(int status, String message);

    void onError(int code, String message);
}
