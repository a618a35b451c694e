/*
 * Keeps one shared registry of Android activity resume and pause callbacks for the push
 * integration. Callers add, remove or clear callbacks through the instance from getInstance. The
 * getters return the same lists that registration changes, so whoever dispatches the events reads
 * the current registrations.
 */
package com.lanretia.third.push.util;

import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.common.IActivityPauseCallback;
import com.huawei.android.hms.agent.common.IActivityResumeCallback;

import java.util.ArrayList;
import java.util.List;

public class EMMPushEventUtil {

    /**
     * Volatile so that a thread seeing a non-null value from the unlocked check in getInstance
     * also sees a fully constructed object.
     */
    private static volatile EMMPushEventUtil pushEventUtil;

    /**
     * Duplicates are allowed, so registering one callback twice adds two entries.
     */
    private List<IActivityResumeCallback> resumeCallbacks = new ArrayList<IActivityResumeCallback>();
    private List<IActivityPauseCallback> pauseCallbacks = new ArrayList<IActivityPauseCallback>();

    /**
     * Private so that getInstance is the only way to obtain the registry.
     */
    private EMMPushEventUtil() {

    }

    public static EMMPushEventUtil getInstance() {
        if (pushEventUtil == null) {
            synchronized (EMMPushEventUtil.class) {
                // Checked again under the lock so that two threads passing the first check
                // together still create just one instance.
                if (pushEventUtil == null) {
                    pushEventUtil = new EMMPushEventUtil();
                }
            }
        }

        return pushEventUtil;
    }

    /**
     * 注册Activity onResume事件
     * @param iActivityResumeCallback
     */
    public void registerActivitResumeEvent(IActivityResumeCallback iActivityResumeCallback){
        HMSAgentLog.d("registerOnResume:" + iActivityResumeCallback);
        resumeCallbacks.add(iActivityResumeCallback);
    }

    /**
     * 注销Activity onResume事件
     * @param iActivityResumeCallback
     */
    public void unRegisterActivitResumeEvent(IActivityResumeCallback iActivityResumeCallback){
        HMSAgentLog.d("unRegisterOnResume:" + iActivityResumeCallback);
        // Removes only the first entry that equals the argument. An unregistered callback leaves
        // the list unchanged.
        resumeCallbacks.remove(iActivityResumeCallback);
    }

    /**
     * 注册Activity onPause事件
     * @param iActivityPauseCallback
     */
    public void registerActivitPauseEvent(IActivityPauseCallback iActivityPauseCallback){
        HMSAgentLog.d("registerOnPause:" + iActivityPauseCallback);
        pauseCallbacks.add(iActivityPauseCallback);
    }

    /**
     * 注销Activity onPause事件
     * @param iActivityPauseCallback
     */
    public void unRegisterActivitPauseEvent(IActivityPauseCallback iActivityPauseCallback){
        HMSAgentLog.d("unRegisterOnPause:" + iActivityPauseCallback);
        pauseCallbacks.remove(iActivityPauseCallback);
    }

    /**
     * 清除Activity onResume事件
     */
    public void clearActivitResumeCallbacks(){
        HMSAgentLog.d("clearOnResumeCallback");
        resumeCallbacks.clear();
    }

    /**
     * 清除Activity onPause事件
     */
    public void clearActivitPauseCallbacks(){
        HMSAgentLog.d("clearOnPauseCallback");
        pauseCallbacks.clear();
    }

    public List<IActivityResumeCallback> getResumeCallbacks(){
        // This is the live list, not a copy, so changes made through it alter the registry.
        return resumeCallbacks;
    }

    public List<IActivityPauseCallback> getPauseCallbacks(){
        return pauseCallbacks;
    }
}
