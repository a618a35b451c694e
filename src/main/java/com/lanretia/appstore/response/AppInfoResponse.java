/*
 * Response carrying a single App in a field whose name begins with get, so its accessors are
 * getGetAppByParams and setGetAppByParams; toString embeds the App's own toString.
 */
package com.lanretia.appstore.response;

import com.lanretia.base.entity.App;
import com.lanretia.https.entity.EMMBaseResponse;

/**
 * 应用信息返回的实体
 */
public class AppInfoResponse extends EMMBaseResponse {

    private App getAppByParams;

    public App getGetAppByParams() {
        return getAppByParams;
    }

    public void setGetAppByParams(App getAppByParams) {
        this.getAppByParams = getAppByParams;
    }

    @Override
    public String toString() {
        return "AppInfoResponse{" + "getAppByParams=" + getAppByParams + '}';
    }
}
