/*
 * Keeps observers per JQPushObserverType and dispatches events to them. Registrations live in a
 * map from type to Vector. notifyObservers copies the vector for a type and calls each entry,
 * casting it to JQPushThirtMsgObserver for PUSH_MSG or JQPushStatusObserver for PUSH_STATUS and
 * unpacking the varargs to match. Adding, removing and dispatching are synchronized on the single
 * instance, so while one thread's callbacks run, the others wait.
 */
package com.velnevik.icolleague2.push.util;

import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.push.JQPushStatusObserver;
import com.velnevik.icolleague2.push.JQPushThirtMsgObserver;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class JQPushObserverManager {
    public static volatile JQPushObserverManager instance;
    private HashMap<JQPushObserverType , Vector <Object>> obsMap;
    /**
     * A scratch field that add, remove and notify reuse to hold the vector being worked on; it is
     * not a separate list of observers.
     */
    private Vector<Object> obsVector;
    /**
     * instance synchronized get instance
     */
    public static JQPushObserverManager getInstance() {
        if (instance == null) {
            synchronized (JQPushObserverManager.class) {
                if (instance == null) {
                    // The manager is fully initialised before it is published to the volatile
                    // field, so other threads never see an instance with a null map.
                    JQPushObserverManager manager = new JQPushObserverManager();
                    manager.init();
                    instance = manager;
                }
            }
        }
        return instance;
    }
    private JQPushObserverManager() {
    }
    private void init() {
        obsMap = new HashMap<JQPushObserverType, Vector< Object>>();
    }
    public void clearAllObserver(){
        if(obsMap != null){
            obsMap.clear();
        }
        if(obsVector != null){
            obsVector.clear();
        }
        JQIMLogUtil.getInstance().debugLog("清除所有JQPUSH 消息观察者");
    }
    /**
     * Adding the same object twice for one type keeps a single entry; the same object may still be
     * registered under several types.
     */
    public synchronized void addObserver(Object obs, JQPushObserverType observerType) {
        if (obsMap == null) {
            init();
        }
        if (obsMap.containsKey(observerType)) {
            obsVector = obsMap.get(observerType);
        } else {
            obsVector = new Vector();
        }
        if (!obsVector.contains(obs)) {
            obsVector.add(obs);
            obsMap.put(observerType, obsVector);
        }
        JQIMLogUtil.getInstance().debugLog("添加指定类型JQPUSH 消息观察者 type = "+observerType.name());
    }
    public synchronized void removeObserver(Object obs, JQPushObserverType observerType) {
        if (obsMap == null || obs == null || observerType==null) {
            return;
        }
        // Removing the last observer leaves an empty vector under the type, so
        // hasJQPushObserverByType still reports true; only removeObserver(type) drops the key
        // itself.
        if (obsMap.containsKey(observerType)) {
            obsVector = obsMap.get(observerType);
            if (obsVector != null && obsVector.contains(obs)) {
                obsVector.remove(obs);
                obsMap.put(observerType, obsVector);
            }
        }
        JQIMLogUtil.getInstance().debugLog("移除指定类型JQPUSH 消息观察者 type = "+observerType.name());
    }

    public synchronized void removeObserver(JQPushObserverType observerType) {
        if (observerType == null) {
            return;
        }
        if (obsMap != null ) {
            obsMap.remove(observerType);
        }
        JQIMLogUtil.getInstance().debugLog("移除指定类型JQPUSH 消息观察者 type = "+observerType.name());
    }
    public boolean hasJQPushObserverByType(JQPushObserverType observerType) {
        if (obsMap != null ) {
            return obsMap.containsKey(observerType);
        }
        return false;
    }
    /**
     * PUSH_MSG expects arguments (Boolean, String, String) and PUSH_STATUS expects
     * (JQPushStatusCode, String). The result is the last observer's return value, not an OR of all
     * of them. A missing key, an empty list or any other type returns false. A wrong observer
     * class or argument shape throws; the exception is logged and the loop stops at that observer.
     */
    public synchronized boolean notifyObservers(JQPushObserverType observerType, Object
            ...params) {
        boolean isReceive=false;
        if (observerType == null) {
            return false;
        }

        try {
            if (obsMap != null && obsMap.containsKey(observerType)) {
                // Because the loop iterates a copy, an observer that adds or removes itself during
                // its callback (the lock is reentrant) does not disturb it.
                obsVector = new Vector<Object>(obsMap.get(observerType));
                if (obsVector.isEmpty() ) {
                    return false;
                }
                if (JQPushObserverType.PUSH_MSG.equals(observerType)) {
                    isReceive=false;
                    Iterator it = obsVector.iterator();
                    while (it.hasNext()) {
                        JQPushThirtMsgObserver obs = (JQPushThirtMsgObserver) it.next();
                        isReceive= obs.receive((boolean) params[0],(String)params[1],(String)params[2]);
                    }
                }else if(JQPushObserverType.PUSH_STATUS.equals(observerType)){
                        isReceive=false;
                        Iterator it = obsVector.iterator();
                        while (it.hasNext()) {
                            JQPushStatusObserver obs = (JQPushStatusObserver) it.next();
                            isReceive= obs.onEvent((JQPushStatusCode) params[0],(String)params[1]);
                        }
                }
                return isReceive;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JQIMLogUtil.getInstance().errorLog("设置的JQPUSH 监听类型错误 ： "+e.getMessage());
        }
        return isReceive;
    }
}
