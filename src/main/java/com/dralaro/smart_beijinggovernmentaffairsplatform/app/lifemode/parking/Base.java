/*
 * Static access to application resources through the context that MyApp.getContext returns, for
 * code that has no activity or view at hand.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode.parking;

import android.content.res.Resources;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;

/**
 * 在没有界面上下文的地方取应用资源。
 */
public class Base {
    public static Resources getResources() {
        return MyApp.getContext().getResources();
    }
}
