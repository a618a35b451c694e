/*
 * Keeps one lazily created shared list of status listeners and passes connection-result and online
 * events to them in registration order. addListener turns away null and duplicate listeners. The
 * notify methods walk the list by index so that a listener removing itself during its callback
 * does not cause the next one to be skipped.
 */
package com.lanretia.base.util;

import com.lanretia.base.listener.EMMMDMStatusListener;

import java.util.ArrayList;

/**
 * 
 * ClassName: EMMMDMStatusManager Function: emm和mdm通信状态监听管理类
 */
public class EMMMDMStatusManager
{
    public static EMMMDMStatusManager instance;
    
    private ArrayList<EMMMDMStatusListener> listeners = new ArrayList<EMMMDMStatusListener>();

    private EMMMDMStatusManager()
    {
    };

    public static EMMMDMStatusManager getInstance()
    {
        // Created on the first call; every later call returns that same object.
        if (instance == null)
        {
            instance = new EMMMDMStatusManager();
        }
        return instance;
    }
    
    /**
     * 
     * Function: 通知连接状态
     * 
     * @param isSuccess
     * @return void
     */
    public void notifyConnect(boolean isSuccess)
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            EMMMDMStatusListener listener = listeners.get(i);
            if(listener != null)
                listener.isSocketConnectSuccess(isSuccess);
            // If the callback removed the current listener, the next one has shifted into index i,
            // so stepping back revisits it. For example, with [A, B], if A removes itself at i=0,
            // the list becomes [B] and i goes to -1 and then to 0, so B is still notified.
            if(i < listeners.size() && listeners.get(i) != listener)
                i--;
        }
    }
    
    /**
     * Function: 通道上线成功通知
     * 
     * @return void
     */
    public void notifyOnline()
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            EMMMDMStatusListener listener = listeners.get(i);
            if(listener != null)
                listener.onlineSuccess();
            // Same index step-back as notifyConnect, for listeners that remove themselves in
            // onlineSuccess.
            if(i < listeners.size() && listeners.get(i) != listener)
                i--;
        }
    }

    /**
     * 
     * Function: 添加监听器
     * 
     * @param listener
     * @return boolean
     */
    public boolean addListener(EMMMDMStatusListener listener)
    {
        if(listener == null)
            return false;
        
        // contains compares with equals, so an equal listener already present makes this return
        // false.
        if(listeners.contains(listener))
            return false;
        else
            return listeners.add(listener);
    }
    
    /**
     * 
     * Function: 移除指定监听器
     * 
     * @param listener
     * @return boolean
     */
    public boolean removeListener(EMMMDMStatusListener listener)
    {
        if(listener == null)
            return false;
        else
            return listeners.remove(listener);
    }
    
    /**
     * 
     * Function: 清除所有监听器
     * 
     * @return void
     */
    public void clearAllListener()
    {
        if(listeners != null)
            listeners.clear();
    }

}
