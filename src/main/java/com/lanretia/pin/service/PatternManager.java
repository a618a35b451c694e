/*
 * Keeps one shared registry of PINActionListener objects and fans events out to them. A Status
 * goes to each listener's onPINAction and an AppUpdateInfo to each listener's updateEMM. Listeners
 * register and unregister through the add and remove methods, which work on the same list the two
 * notify methods read.
 */
package com.lanretia.pin.service;

import com.lanretia.pin.service.entity.AppUpdateInfo;
import com.lanretia.pin.service.entity.Status;
import com.lanretia.pin.service.listener.PINActionListener;

import java.util.ArrayList;

public class PatternManager {
    public static final String EMM_PACKAGE_NAME = "com.velnevik.leagsoft.emm";
    public static final String FORGET_PATTERN_ACTION = "com.velnevik.leagsoft.emm.FORGET_PATTERN_ACTION";

    /**
     * Created lazily by getInstance; being public and non-final, it can also be read or reassigned
     * directly.
     */
    public static  PatternManager instance;

    private ArrayList<PINActionListener> listeners = new ArrayList<>();

    private PatternManager (){

    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static  PatternManager getInstance(){
        if(instance == null){
            instance = new PatternManager();
        }
        return instance;
    }


    public void notifyAllListener(Status status) {
        // 监听者可能在回调中移除自己，遍历副本以免跳过下一个
        ArrayList<PINActionListener> listeners = new ArrayList<>(this.listeners);
        for (int i = 0;i < listeners.size();i++){
            PINActionListener listener = listeners.get(i);
            if (null != listener){
                listener.onPINAction(status);
            }
        }
    }
    /**
     * Uses the same copy-then-iterate scheme as the Status overload, so a listener may remove
     * itself inside updateEMM without the next one being skipped.
     */
    public void notifyAllListener(AppUpdateInfo info) {
        ArrayList<PINActionListener> listeners = new ArrayList<>(this.listeners);
        for (int i = 0;i < listeners.size();i++){
            PINActionListener listener = listeners.get(i);
            if (null != listener){
                listener.updateEMM(info);
            }
        }
    }

    /**
     * Returns false for null or for a listener already present (matched by equals). Each listener
     * is therefore held once and notified once per event.
     */
    public boolean addPINActionListener(PINActionListener listener) {
        if (listener == null) {
            return false;
        }
        if (listeners.contains(listener)) {
            return false;
        } else {
            return listeners.add(listener);
        }
    }

    /**
     * Returns false for null or for a listener that was not registered.
     */
    public boolean removePINActionListener(PINActionListener listener) {
        if (listener == null) {
            return false;
        }
        return listeners.remove(listener);
    }

    public void clearPINActionListener() {
        if (listeners != null)
        {
            listeners.clear();
        }
    }
}
