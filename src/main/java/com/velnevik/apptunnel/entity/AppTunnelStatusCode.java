/*
 * Defines the integer status codes the app-tunnel layer reports, plus one shared table from each
 * code to a Chinese message for display. The 10000 range covers proxy start, connection and
 * third-party login results, and 20000 marks a successful parameter fetch. 1100, 5001, 5002, 6001,
 * 6003, 6004 and 8001 are tunnel events. The static block fills the table once, at class
 * initialization, so any listed code can be looked up with mStateMsg.get(code).
 */
package com.velnevik.apptunnel.entity;

import android.util.SparseArray;

public class AppTunnelStatusCode {

    /**
     * 成功
     */
    public final static int START_PROXY_SERVER_SUCCESS = 10000;
    /**
     * 启动代理失败
     */
    public final static int START_PROXY_SERVER_FAIL = 10001;
    /**
     * 参数为空
     */
    public final static int PARAMS_NULL = 10002;
    /**
     * 配置文件为空
     */
    public final static int CONFIG_NULL = 10003;
    /**
     * 未找到server name
     */
    public final static int CONFIG_NOT_FOUND = 10004;
    /**
     * 启动认证代理失败
     */
    public final static int START_AUTH_PROXY_SERVER_FAIL = 10005;
    /**
     * 连接服务器异常
     */
    public final static int ERROR_CONNECT_SERVER = 10006;
    /**
     * 应用并发连接数超过限制
     */
    public final static int ERROR_APP_LIMIT = 10007;
    /**
     * 用户并发会话数超过限制
     */
    public final static int ERROR_SESSION_LIMIT = 10008;
    /**
     * 鉴权失败
     */
    public final static int ERROR_AUTH_TUNNEL = 10009;
    /**
     * 与第三方交互时，ssl失败
     */
    public final static int ERROR_THIRD_SSL = 10010;
    /**
     * 与第三方交互时，数据异常
     */
    public final static int ERROR_THIRD_DATA = 10011;

    /**
     * 鉴权参数不合法
     */
    public final static int ERROR_THIRD_PARAMETERS = 10012;
    /**
     * 身份认证票据获取失败
     */
    public final static int ERROR_THIRD_TOKEN_GET = 10013;
    /**
     * 快捷登录token解密失败
     */
    public final static int ERROR_THIRD_ASTOKEN_DECRYPT = 10014;
    /**
     * 非法快捷登录token
     */
    public final static int ERROR_THIRD_ASTOKEN_INVALID = 10015;
    /**
     * 快捷登录token过期
     */
    public final static int ERROR_THIRD_ASTOKEN_EXPIRE = 10016;

    /**
     * 获取参数成功
     */
    public final static int SUCCESS_GET_PARAMETERS = 20000;

    /**
     * These tunnel-event codes sit outside the 10000 block, so they cannot collide with the proxy
     * and login results above.
     */
    public final static int TYPE_DEVEICE_CLOSE = 1100;

    public final static int TYPE_SESSION_FAIL = 8001;

    public final static int TYPE_SESSION_AUTH_FAIL = 6001;

    public final static int TYPE_BUSINESS_SERVER_CLOSE = 6003;

    public final static int TYPE_APP_CLOSE = 6004;

    /**
     * 连接网关超时
     */
    public final static int TYPE_CONNECT_TIMEOUT_ERROR = 5001;

    /**
     * 配置异常
     */
    public final static int TYPE_CONFIG_ERROR = 5002;

    /**
     * Public and mutable, so every reader shares this one instance and any later append changes
     * messages for all callers. get returns null for a code with no entry, so callers need their
     * own fallback text.
     */
    public static final SparseArray<String> mStateMsg = new SparseArray<>();

    static {
        // Keys are appended out of order (20000 before 10010, then 1100 and the rest).
        // SparseArray.append falls back to put whenever a key is not larger than the last one, so
        // the array stays sorted and binary-search lookups still work.
        mStateMsg.append(START_PROXY_SERVER_SUCCESS, "启动代理成功");
        mStateMsg.append(START_PROXY_SERVER_FAIL, "启动代理失败");
        mStateMsg.append(PARAMS_NULL, "参数为空");
        mStateMsg.append(CONFIG_NULL, "配置文件为空");
        mStateMsg.append(CONFIG_NOT_FOUND, "未找到server name配置");
        mStateMsg.append(START_AUTH_PROXY_SERVER_FAIL, "启动认证代理失败");
        mStateMsg.append(ERROR_CONNECT_SERVER, "连接服务器异常");
        mStateMsg.append(ERROR_APP_LIMIT, "应用并发连接数超过限制");
        mStateMsg.append(ERROR_SESSION_LIMIT, "用户并发会话数超过限制");
        mStateMsg.append(SUCCESS_GET_PARAMETERS, "获取参数成功");
        mStateMsg.append(ERROR_THIRD_SSL, "ssl连接错误");
        mStateMsg.append(ERROR_THIRD_DATA, "数据异常");
        mStateMsg.append(ERROR_THIRD_PARAMETERS, "参数不合法");
        mStateMsg.append(ERROR_THIRD_TOKEN_GET, "身份认证票据获取失败");
        mStateMsg.append(ERROR_THIRD_ASTOKEN_DECRYPT, "快捷登录token解密失败");
        mStateMsg.append(ERROR_THIRD_ASTOKEN_INVALID, "非法快捷登录token");
        mStateMsg.append(ERROR_THIRD_ASTOKEN_EXPIRE, "快捷登录token过期");
        mStateMsg.append(TYPE_DEVEICE_CLOSE, "设备隧道关闭");
        mStateMsg.append(TYPE_SESSION_FAIL, "会话失效");
        mStateMsg.append(TYPE_SESSION_AUTH_FAIL, "会话鉴权失败");
        mStateMsg.append(TYPE_BUSINESS_SERVER_CLOSE, "业务服务器被关闭");
        mStateMsg.append(TYPE_APP_CLOSE, "应用被关闭");
        mStateMsg.append(TYPE_CONNECT_TIMEOUT_ERROR, "连接网关超时");
        mStateMsg.append(TYPE_CONFIG_ERROR, "转发配置异常");
    }

}
