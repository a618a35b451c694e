/*
 * Holds observers grouped by JQIMObserverType and delivers events to them. notifyObservers casts
 * each observer to the interface its type implies and unpacks positional varargs in a fixed shape
 * for that type. Producers such as JQIMNetWork call notifyObservers, often after checking
 * hasJQIMObserverByType, while clients register with addObserver. Every public method synchronizes
 * on the singleton, so observer callbacks run while that lock is held. The obsVector field is
 * scratch state that the add, remove, has and notify methods each repoint.
 */
package com.velnevik.icolleague2.imservice.core;

import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQEmmMessageObserver;
import com.velnevik.icolleague2.imservice.JQEmmPushMessageObserver;
import com.velnevik.icolleague2.imservice.JQICMessageObserver;
import com.velnevik.icolleague2.imservice.JQIMConnectObserver;
import com.velnevik.icolleague2.imservice.JQIMLogCallback;
import com.velnevik.icolleague2.imservice.JQIMLoginObserver;
import com.velnevik.icolleague2.imservice.JQIMStatusCodeObserver;
import com.velnevik.icolleague2.imservice.JQIMSynMessageObserver;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.LogLevel;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 事件通知管理类.
 */
public class JQIMObserverManager {

    /**
     * Per-type lists in registration order; addObserver keeps each list free of equal duplicates.
     */
    private HashMap<JQIMObserverType, Vector<Object>> obsMap;
    /**
     * Scratch reference repointed by most methods; it may refer to a registered list or to a copy
     * made in notifyObservers.
     */
    private Vector<Object> obsVector;
    public static JQIMObserverManager instance;

    private JQIMObserverManager() {

    }

    /**
     * Takes the class lock on every call, and creates and initializes the instance on the first
     * one.
     */
    public static  JQIMObserverManager getInstance() {
        synchronized (JQIMObserverManager.class) {
            if (instance == null) {
                instance = new JQIMObserverManager();
                instance.init();
            }
        }

        return instance;
    }


    /**
     * Also called by addObserver to recreate the map when it is null.
     */
    private void init() {
        obsMap = new HashMap<JQIMObserverType, Vector<Object>>();
    }

    /**
     * Keeps the map instance but empties it. Clearing obsVector also empties whichever list it
     * currently refers to.
     */
    public synchronized void clearAllObserver() {
        if (obsMap != null) {
            obsMap.clear();
        }
        if (obsVector != null) {
            obsVector.clear();
        }
        JQIMLogUtil.getInstance().debugLog("清除所有消息观察者");
    }

    /**
     * A null type is ignored. The same observer is added only once per type but may be registered
     * under several types.
     */
    public synchronized void addObserver(Object obj, JQIMObserverType notifyType) {
        if (notifyType == null) {
            return;
        }
        if (obsMap == null) {
            init();
        }

        if (obsMap.containsKey(notifyType)) {
            obsVector = obsMap.get(notifyType);
        } else {
            obsVector = new Vector<Object>();
        }

        if (!obsVector.contains(obj)) {
            obsVector.add(obj);
            obsMap.put(notifyType, obsVector);
        }
        JQIMLogUtil.getInstance().debugLog("添加指定类型消息观察者 type = "+notifyType.name());
    }

    /**
     * Removing the last observer leaves an empty list in the map. hasJQIMObserverByType then still
     * returns true for that type, while notifyObservers returns false for it.
     */
    public synchronized void removeObserver(Object obj, JQIMObserverType notifyType) {
        if (obsMap != null && obj != null && notifyType != null) {
            if (obsMap.containsKey(notifyType)) {
                obsVector = obsMap.get(notifyType);

                if (obsVector != null && obsVector.contains(obj)) {
                    obsVector.remove(obj);
                    obsMap.put(notifyType, obsVector);
                }

            }
            JQIMLogUtil.getInstance().debugLog("移除指定类型消息观察者 type = "+notifyType.name());
        }
    }

    /**
     * Drops the whole type, so hasJQIMObserverByType returns false for it afterwards.
     */
    public synchronized void removeObserver(JQIMObserverType notifyType) {
        if (notifyType != null) {
            if (obsMap != null) {
                obsMap.remove(notifyType);
            }
            JQIMLogUtil.getInstance().debugLog("移除指定类型消息观察者 type = "+notifyType.name());
        }
    }
    /**
     * Checks only that the type key exists, not that its list has any observer.
     */
    public synchronized boolean hasJQIMObserverByType(JQIMObserverType notifyType) {

            if (obsMap != null) {
                return obsMap.containsKey(notifyType);
            }
        return false;
    }


    /**
     * For an unknown type it checks an empty list, so the result is false.
     */
    public synchronized boolean hasObserver(Object obj, JQIMObserverType notifyType) {
        if (obsMap == null) {
            return false;
        }
        if (obsMap.containsKey(notifyType)) {
            obsVector = obsMap.get(notifyType);
        } else {
            obsVector = new Vector<Object>();
        }
        return obsVector.contains(obj);
    }

    /**
     * Returns false for a null type, an unknown type or an empty list. The list is copied first,
     * so observers that add or remove registrations during a callback do not disturb the loop. A
     * wrong argument count or type throws inside the loop; the catch logs it, and later observers
     * miss the event.
     */
    public synchronized boolean notifyObservers(JQIMObserverType notifyType, Object... msgs) {
        boolean isSuccess = false;
        if (notifyType == null || obsMap == null) {

            return isSuccess;
        }
        try {
            if (obsMap.containsKey(notifyType)) {
                obsVector = new Vector<Object>(obsMap.get(notifyType));
                if (obsVector.isEmpty()) {
                    return false;
                }

                // Arguments: (Boolean, MessageRecord, String); the result is the return value of
                // the last observer called.
                if (JQIMObserverType.EMM_PUSH_MESSAGE.equals(notifyType)) {
                    for (Iterator<Object> i = obsVector.iterator(); i
                            .hasNext(); ) {
                        JQEmmPushMessageObserver observer = (JQEmmPushMessageObserver) i.next();
                        isSuccess = observer.processEmmPushMessage((Boolean) msgs[0], (IcolleagueProtocol.MessageRecord) msgs[1], (String) msgs[2]);
                    }
                } else if (JQIMObserverType.EMM_MESSAGE.equals(notifyType)) {
                    // Arguments: (MessageRecord, String); true once any observer has been called.
                    for (Iterator<Object> i = obsVector.iterator(); i
                            .hasNext(); ) {
                        JQEmmMessageObserver observer = (JQEmmMessageObserver) i.next();
                        observer.processThirdPartyMessage((IcolleagueProtocol.MessageRecord) msgs[0], (String) msgs[1]);
                        isSuccess = true;
                    }
                } else if (JQIMObserverType.IC_MESSAGE.equals(notifyType)) {
                    // Arguments: (Message, Boolean, Boolean). processMessage is called only when
                    // msgs[1] is true, and processRingIndication only when the ring is alert and
                    // msgs[2] is true. isSuccess still becomes true, for example with (m, false,
                    // false), where neither callback runs.
                    for (Iterator<Object> i = obsVector.iterator(); i
                            .hasNext(); ) {
                        JQICMessageObserver observer = (JQICMessageObserver) i.next();
                        if ((Boolean) msgs[1]) {
                            observer.processMessage((IcolleagueProtocol.Message) msgs[0]);
                            isSuccess = true;
                        }
                        IcolleagueProtocol.Message message = (IcolleagueProtocol.Message)msgs[0];
                        if(message.getIndication().getRing().getNumber() == IcolleagueProtocol.Ring.alert.getNumber() ){
                            if((Boolean)msgs[2]){
                                observer.processRingIndication(message);

                            }
                        }
                        isSuccess = true;

                    }
                } else if (JQIMObserverType.LOG.equals(notifyType)) {
                    // Arguments: (LogLevel, String, String), passed to the matching d, i, e or w
                    // method; any other level skips that observer and leaves isSuccess as it was.
                    for (Iterator<Object> i = obsVector.iterator(); i
                            .hasNext(); ) {
                        JQIMLogCallback logCallback = (JQIMLogCallback) i.next();
                        if (((LogLevel) msgs[0]).equals(LogLevel.DEBUG)) {
                            logCallback.d((String) msgs[1], (String) msgs[2]);
                        } else if (((LogLevel) msgs[0]).equals(LogLevel.INFO)) {
                            logCallback.i((String) msgs[1], (String) msgs[2]);
                        } else if (((LogLevel) msgs[0]).equals(LogLevel.ERROR)) {
                            logCallback.e((String) msgs[1], (String) msgs[2]);
                        } else if (((LogLevel) msgs[0]).equals(LogLevel.WARN)) {
                            logCallback.w((String) msgs[1], (String) msgs[2]);
                        } else {
                            continue;
                        }
                        isSuccess = true;
                    }
                } else if (JQIMObserverType.LOGIN.equals(notifyType)) {
                    // Arguments: (Message), delivered to onEvent.
                    for (Iterator<Object> i = obsVector.iterator(); i
                            .hasNext(); ) {
                        JQIMLoginObserver loginObserver = (JQIMLoginObserver) i.next();
                        IcolleagueProtocol.Message message = (IcolleagueProtocol.Message) msgs[0];
                        loginObserver.onEvent(message);
                        isSuccess = true;

                    }
                } else if (JQIMObserverType.SOCKET_CONNETCT.equals(notifyType)) {
                    // Arguments: ("connectResult", Boolean) calls isSocketConnectSuccess, and any
                    // other string calls connectting().
                    for (Iterator<Object> i = obsVector.iterator(); i
                            .hasNext(); ) {
                        JQIMConnectObserver connectObserver = (JQIMConnectObserver) i.next();
                        if (TextUtils.equals("connectResult", (String) msgs[0])) {
                            connectObserver.isSocketConnectSuccess((Boolean) msgs[1]);
                        } else {
                            connectObserver.connectting();
                        }

                        isSuccess = true;
                    }
                } else if (JQIMObserverType.SYN.equals(notifyType)) {
                    // Arguments: "onlineSuccess", "synSuccess", or "synFail" followed by a String.
                    // Other strings skip the observer, and a null string throws inside the switch.
                    for (Iterator<Object> i = obsVector.iterator(); i
                            .hasNext(); ) {
                        JQIMSynMessageObserver synMessageObserver = (JQIMSynMessageObserver) i.next();
                        switch ((String) msgs[0]) {
                            case "onlineSuccess":
                                synMessageObserver.onlineSuccess();
                                break;
                            case "synSuccess":
                                synMessageObserver.onSynSysSuccess();
                                break;
                            case "synFail":
                                synMessageObserver.onSynSysFail((String) msgs[1]);
                                break;
                            default:
                                continue;
                        }

                        isSuccess = true;
                    }
                } else if (JQIMObserverType.USER_STATUS.equals(notifyType)) {
                    for (Iterator<Object> i = obsVector.iterator(); i
                            .hasNext(); ) {
                        JQIMStatusCodeObserver statusCodeObserver = (JQIMStatusCodeObserver) i.next();
                        statusCodeObserver.onEvent((StatusCode) msgs[0]);
                        isSuccess = true;
                    }
                }
            }
        } catch (Exception e) {
            // isSuccess keeps whatever value the observers called before the failure set.
            e.printStackTrace();
            JQIMLogUtil.getInstance().errorLog("设置的监听类型错误 ： " + e.getMessage());
        }
        return isSuccess;
    }

}
