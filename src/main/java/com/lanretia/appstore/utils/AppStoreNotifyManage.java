/*
 * Fans download events out to listeners registered under string keys in one process-wide
 * singleton. Callers add a listener under a key, and the three notify methods walk the map and
 * forward each event to every listener. cleanAllAppStoreNotifyCallback drops the listeners and the
 * instance, so the next getInstance starts fresh.
 */
package com.lanretia.appstore.utils;

import com.lanretia.appstore.listener.IAppStoreDownloadNotifyListener;
import com.lanretia.base.entity.App;
import com.lanretia.base.entity.AppDownloadStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppStoreNotifyManage {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppStoreNotifyManage appStoreNotifyManage;
    /**
     * 缓存的Map集合
     */
    private Map<String, IAppStoreDownloadNotifyListener> mNodifyMap = new HashMap<>();

    private AppStoreNotifyManage() {

    }
    public static AppStoreNotifyManage getInstance() {
        if (appStoreNotifyManage == null) {
            synchronized (AppStoreNotifyManage.class) {
                if (appStoreNotifyManage == null) {
                    appStoreNotifyManage = new AppStoreNotifyManage();
                }
            }
        }
        return appStoreNotifyManage;
    }

    /**添加callback*/
    public void addAppStoreNotifyCallback(String key,IAppStoreDownloadNotifyListener notifyListener){
        // A key already present keeps its first listener; a second add under the same key is
        // ignored.
        if(mNodifyMap != null && !mNodifyMap.containsKey(key)){
            mNodifyMap.put(key,notifyListener);
        }
    }

    public void removeAppStoreNotifyCallback(String key){
        if(mNodifyMap != null && mNodifyMap.containsKey(key)){
            mNodifyMap.remove(key);
        }
    }

    public void cleanAllAppStoreNotifyCallback(){
        // An empty map is left in place; otherwise it is cleared and nulled, after which add,
        // remove and the notify methods on this old instance do nothing.
        if(mNodifyMap != null && !mNodifyMap.isEmpty()){
            mNodifyMap.clear();
            mNodifyMap = null;
        }
        // Dropping the singleton makes the next getInstance build a new instance with an empty
        // map.
        appStoreNotifyManage = null;
    }

    /**通知loading*/
    public void notifyLoading(App app,long progress){
        // Listeners are called in HashMap iteration order, which is unspecified.
        if(mNodifyMap != null && !mNodifyMap.isEmpty()) {
            Iterator iter = mNodifyMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IAppStoreDownloadNotifyListener> entry = (Map.Entry<String, IAppStoreDownloadNotifyListener>) iter.next();
                IAppStoreDownloadNotifyListener val = entry.getValue();
                val.loading(app,progress);
            }
        }
    }

    /**通知下载状态改变*/
    public void downloadedRefresh(AppDownloadStatus status){
        if(mNodifyMap != null && !mNodifyMap.isEmpty()) {
            Iterator iter = mNodifyMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IAppStoreDownloadNotifyListener> entry = (Map.Entry<String, IAppStoreDownloadNotifyListener>) iter.next();
                IAppStoreDownloadNotifyListener val = entry.getValue();
                val.statusRefresh(status);
            }
        }
    }

    public void notifyDownloadStart(App app){
        if(mNodifyMap != null && !mNodifyMap.isEmpty()) {
            Iterator iter = mNodifyMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IAppStoreDownloadNotifyListener> entry = (Map.Entry<String, IAppStoreDownloadNotifyListener>) iter.next();
                IAppStoreDownloadNotifyListener val = entry.getValue();
                val.downloadStart(app);
            }
        }
    }


}
