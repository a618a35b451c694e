/*
 * Recommended apps response: the base response plus a public recommendApp list, exposed through a
 * getter and setter and null until set.
 */
package com.lanretia.appstore.response;

import com.lanretia.base.entity.App;
import com.lanretia.https.entity.EMMBaseResponse;

import java.util.List;

/**
 * 推荐应用
 * 
 */
public class EMMRecommendAppResponse extends EMMBaseResponse {
    public List<App> recommendApp;

    public List<App> getRecommendApp() {
        return recommendApp;
    }

    public void setRecommendApp(List<App> recommendApp) {
        this.recommendApp = recommendApp;
    }
}
