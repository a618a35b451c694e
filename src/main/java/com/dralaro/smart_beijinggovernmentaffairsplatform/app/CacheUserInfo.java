/*
 * A process-wide singleton that holds the current login tokens, the login name and the employee
 * info. setData replaces all fields together while holding the instance lock; the getters read
 * without locking.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;

/**
 * 当前登录用户的令牌和资料，登录、闪屏和推送处理在打开主页前写入，各页面从这里读取。
 */
public class CacheUserInfo {

    private static final CacheUserInfo instance = new CacheUserInfo();

    private String access_token;
    private String refresh_token;
    private String token_type;
    private long expires_in;
    private String loginName;
    private RegisterEmployeeInfoBean infobean;

    private CacheUserInfo() {
    }

    public static CacheUserInfo getInstance() {
        return instance;
    }

    public synchronized void setData(String access_token, String refresh_token, String token_type, Long expires_in,
                                     String loginName, RegisterEmployeeInfoBean infobean) {
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.token_type = token_type;
        // A null expires_in is stored as 0, so filling the primitive field cannot fail on
        // unboxing.
        this.expires_in = expires_in == null ? 0 : expires_in;
        this.loginName = loginName;
        this.infobean = infobean;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getLoginName() {
        return loginName;
    }

    public RegisterEmployeeInfoBean getInfobean() {
        return infobean;
    }
}
