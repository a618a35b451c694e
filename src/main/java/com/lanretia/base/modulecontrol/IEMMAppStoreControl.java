/*
 * Declares app-store operations on App entities: listing installed apps, checking attention state,
 * installing from a target file, deciding whether to download, opening, and refreshing the view.
 * Every call except getInetAddress takes a Context first.
 */
package com.lanretia.base.modulecontrol;

import android.content.Context;

import com.lanretia.base.entity.App;

import java.util.List;
import java.util.Map;

/**
 * APP安装相关interface
 */
public interface IEMMAppStoreControl {

    List<App> getInstalledApp(Context context);

    /**
     * @param context
     * @param packageName
     * @return
     */
    App getExtendAttendtionedApp(Context context, String packageName );


    boolean isExtendAttendtioned(Context context, String packageName);

    boolean hasPublishWpsPro(Context context, String packageName);

    void installApp(Context context, App app, String targetFile);

    boolean isNeedStartDownload(Context context, App app);

    /**
     * The map holds String-to-String pairs that are passed along with the app when it is opened.
     */
    void openApp(Context context, App app, Map<String, String> map);

    void refreshView(Context context);

    /**获取ip地址*/
    String getInetAddress(String url);

    /**跳转应用商店项目专用*/
    void toAppDetail(Context context, String packageName);

}
