/*
 * Shared integer codes for results and failures. The positive values around 9000 and 8000 sit
 * beside server results such as SUCCESS, while the negative values from -5000 down to -5005 and -1
 * are raised on the client side. Callers compare these codes as plain ints; there is no type or
 * lookup tied to them.
 */
package com.cydevio.security.sdk.exception;

/**
 * Error Code
 */
public class ErrorCode {
    public static final int SUCCESS = 1000;
    public static final int SERVER_ERROR = 9999;
    public static final int UNACTIVATE_DEVICE = 9002;
    public static final int PARAM_ERR = 9001;
    public static final int CHECK_ERROR = 9011;
    public static final int CODE_ERR = 9003;
    public static final int RE_CODE = 9004;
    public static final int OPERATION_OVERFLOW = 9005;
    public static final int KEY_EXPIRE = 9008;
    public static final int NOT_VERIFY = 9009;
    public static final int MSG_ERROR = 9043;//短信发送失败
    /**
     * Has five digits, so a check for values from 9000 to 9999 will not match it; the same holds
     * for TOKEN_EXPIRED and MES_TOMUCH.
     */
    public static final int AUTH_TOKEN_EXPIRED = 90037;
    public static final int ACTIVE_TYPE_ERROR = 9036;// 激活方式错误
    public static final int INITIAL_PASSWORD = 8001;//初始密码
    public static final int INFORMATION_COMPLETION = 8002;//信息完善
    public static final int TOKEN_EXPIRED = 90041;//刷新TGT成功后需再次获取TGT
    public static final int MES_TOMUCH = 90044;

    //==================================

    public static final int SDCARD_ERR = 5005; //SD卡错误
    /**
     * The locally raised codes below are negative, so a sign check separates them from the codes
     * in the first block.
     */
    public static final int INIT_ERR = -5003;//初始化错误，初始化界面未完成
    public static final int SDK_ERR = -5000;
    public static final int SDK_PARAM_ERR = -5001;//初始化参数错误
    public static final int MEMORY_ERR = -5002;//内存错误
    public static final int NETWORK_ERR = -5004;//网络错误
    public static final int UNKNOW_ERR = -1; // 未知错误
    public static final int INVALID_QRCODE = -5005; // 非法二维码
    public static final int OTHER_ERROR = -5004;

    /**
     * These application codes run from 9021 to 9026, with 9024 declared further down as
     * AUTH_NO_PREMISSION.
     */
    public static final int APPLY_CODE = 9021;
    public static final int APPLY_SUBMITED = 9022;
    public static final int APPLY_REJECTED = 9023;
    public static final int APPLY_DEVFP = 9025;
    public static final int DEVICE_NUM_OUT = 9026;
    public static final int ENVIRONMENT_ERROR = 9033;

    public static final int SIGN_CHECK_ERROR = 9015;
    public static final int UNSAFE_DEVICE = 9016;

    public static final int USER_REJECT = 9017;
    public static final int USER_DISABLE = 9019;

    /**
     * The last codes in this class are not in numeric order, so read the value before you add a
     * new code.
     */
    public static final int SPINFO_UNVALID = 9013; // 客户端信息不合法
    public static final int TTS_SMS_QUEUE_FULL = 9012; // 短信队列已满
    public static final int ACTIVE_REPEAT = 9099; // 设备已激活
    public static final int MTD_UPLOAD_ERROR = 9100;
    public static final int AUTH_NO_PREMISSION = 9024;

}
