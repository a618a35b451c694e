/*
 * Stand-in for the plug-in agent of the maker's device-environment (MTD) library, a binary library
 * that no registry serves. Its only called member starts the agent: here it keeps the settings;
 * the reporting itself is done by the ApiWrapperForMtdNoVirus stand-in.
 */
package com.cydevio.sdk;

import android.app.Application;

public final class PluginAgent {
    static Application application;
    static String appId;
    static String url;

    private PluginAgent() {
    }

    public static void initSdk(Application app, String id, String reportUrl) {
        application = app;
        appId = id;
        url = reportUrl;
    }
}
