package com.lanretia.browser.entity;

import java.io.Serializable;

/**
 * 页面对插件的一次调用：接口名、参数(JSON)、成功与失败回调函数名、调用编号
 */
public class EMMJSMethod implements Serializable {

    private String apiname;
    private String oncallback;
    private String errorcallback;
    private String param;
    private String invokeID;

    public EMMJSMethod(String apiname, String oncallback, String errorcallback, String param, String invokeID) {
        this.apiname = apiname;
        this.oncallback = oncallback;
        this.errorcallback = errorcallback;
        this.param = param;
        this.invokeID = invokeID;
    }

    public String getApiname() {
        return apiname;
    }

    public String getOncallback() {
        return oncallback;
    }

    public String getErrorcallback() {
        return errorcallback;
    }

    public String getParam() {
        return param;
    }

    public String getInvokeID() {
        return invokeID;
    }
}
