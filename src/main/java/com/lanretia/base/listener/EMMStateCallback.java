package com.lanretia.base.listener;

public interface EMMStateCallback {

    /**
     * 开始登录，可通知调用放弹出进度条
     */
    void onStart();

    /**
     * @param code 此CODE码和后台交换成功， 才代表登录成功有效
     */
    void onSuccess(String code);

    /**
     * A failure carries a numeric code and a message, while success carries only the exchange
     * code.
     */
    void onFail(int code, String message);
}
