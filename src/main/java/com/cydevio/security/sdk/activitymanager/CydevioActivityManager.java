/*
 * Singleton holding the app's live activities in the order they were added. The list is filled and
 * emptied by the lifecycle callbacks. The last entry is read as the current activity, and an empty
 * list is read as the app being in the background.
 */
package com.cydevio.security.sdk.activitymanager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类
 */

public enum  CydevioActivityManager {
    INSTANCE;

    private List<Activity> activities;

    CydevioActivityManager(){
        activities = new ArrayList<>();
    }

    public Activity getLastActivity(){
        if(!activities.isEmpty()){
            // Returns null when the list is empty, so callers must check for it.
            return activities.get(activities.size() -1 );
        }
        return null;
    }

    public void addActivity(Activity a){
        activities.add(a);
    }

    public void removeActivity(Activity a){
        activities.remove(a);
    }

    public List<Activity> getActivityList(){
        // Returns the live list itself, not a copy, so a caller that changes it changes the
        // manager's state.
        return activities;
    }

    /**
     * 通过判断集合是否为空判断应用是否进入后台或被清理
     * @return boolean
     */

    public boolean isBackgroud(){
        // Stopped but undestroyed activities keep the list non-empty, so this is true only after
        // every tracked activity is destroyed.
        return activities.isEmpty();
    }

}
