/*
 * Tracks live activities in a shared list in push order, so the last pushed one is treated as the
 * top, and finishes them by class, by simple class name, all at once, or all except one name. It
 * also caches the Application taken from the first non-finishing activity pushed, or later from
 * the top activity, so callers can reach it without a Context. Entries leave the list through
 * popActivity or through the class, name and finish-all methods; the other finish methods leave
 * them in place.
 */
package com.lanretia.base.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EMMActivityManagerUtil {
    private static EMMActivityManagerUtil activityManagerUtil;
    private List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
    private Application mApplication;

    private EMMActivityManagerUtil() {
    }

    public static EMMActivityManagerUtil getInstance() {
        if (activityManagerUtil == null) {
            synchronized (EMMActivityManagerUtil.class) {
                if (activityManagerUtil == null) {
                    activityManagerUtil = new EMMActivityManagerUtil();
                }
            }
        }
        return activityManagerUtil;
    }

    /**
     * 添加Activity到容器中
     */
    public void pushActivity(Activity activity) {
        if (activity != null && !activity.isFinishing() && mApplication == null) {
            this.mApplication = activity.getApplication();
        }
        // Added even when the activity is already finishing; only the Application capture above
        // depends on that check.
        mActivitys.add(activity);
    }

    /**
     * 从容器中移除Activity
     */
    public void popActivity(Activity activity) {
        mActivitys.remove(activity);
    }


    public List<Activity> getActivitys() {
        return mActivitys;
    }

    public Application getApplication() {
        if (mApplication == null) {
            Activity topActivity = EMMActivityManagerUtil
                    .getInstance().getTopActivity();
            if (topActivity != null && !topActivity.isFinishing()) {
                mApplication = topActivity.getApplication();
            }
        }
        return mApplication;
    }

    /**
     * 根据指定的Activity.class 来销毁Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        if (mActivitys == null || mActivitys.isEmpty() || cls == null) {
            return;
        }
        List<Activity> list = new ArrayList<>();
        for (Activity activity : mActivitys) {
            // Exact class match, so subclasses of cls are left running.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                // Matches are collected and removed after the loop because removing from the list
                // while iterating it would throw ConcurrentModificationException.
                list.add(activity);
            }
        }
        mActivitys.removeAll(list);
    }

    /**
     * 根据类名来销毁Activity
     */
    public synchronized void finishActivity(String name) {
        if (mActivitys == null || mActivitys.isEmpty() || TextUtils.isEmpty(name)) {
            return;
        }
        List<Activity> list = new ArrayList<>();
        for (Activity activity : mActivitys) {
            if (activity.getClass().getSimpleName().equals(name)) {
                finishActivity(activity);
                list.add(activity);
            }
        }
        mActivitys.removeAll(list);
    }

    /**
     * 获取当前最顶部的Activity对象
     */
    public Activity getTopActivity() {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return null;
        }
        // Top means the most recently pushed entry that has not been popped.
        return mActivitys.get(mActivitys.size() - 1);
    }

    /**
     * 销毁一个Activity
     */
    public void finishActivity(Activity activity) {
        // Does nothing when the list is empty, even if the activity itself is live; the entry
        // stays in the list until popped.
        if (mActivitys == null || mActivitys.isEmpty() || activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 移除所有的Activity并销毁
     */
    public void finishAllActivity() {
        if (mActivitys == null) {
            return;
        }
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        mActivitys.clear();
    }


    public void onFilterFinishActivity(String activityName) {
        if (getActivitys() == null || getActivitys().isEmpty()) return;
        for (Activity activity : getActivitys()) {
            if (activity == null || activity.isFinishing()) continue;
            //如果指定了名称，过滤掉
            if (!TextUtils.isEmpty(activityName) && TextUtils.equals(activityName, activity.getClass().getSimpleName()))
                continue;
            activity.finish();
        }
    }

}
