package com.lanretia.secure.policy.util;

import com.lanretia.secure.policy.callback.IEMMPolicyUIAction;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK通过IEMMPolicyUIAction这个接口对外通知
 *
 */
public class EMMPolicyUIActionManager {
    private static EMMPolicyUIActionManager instance;
    private List<IEMMPolicyUIAction> actionListeners;

    private EMMPolicyUIActionManager() {
        actionListeners = new ArrayList<>();
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static EMMPolicyUIActionManager getInstance() {
        // Created lazily on first use, and the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (EMMPolicyUIActionManager.class) {
                if (instance == null) {
                    instance = new EMMPolicyUIActionManager();
                }
            }
        }
        return instance;
    }

    public void addEMMPolicyUIAction(IEMMPolicyUIAction action) {
        // Listeners already present by equals are not added again, so each is notified once per
        // event.
        if (actionListeners != null && !actionListeners.contains(action)) {
            actionListeners.add(action);
        }
    }

    public void removeEMMPolicyUIAction(IEMMPolicyUIAction action) {
        if (actionListeners != null) {
            actionListeners.remove(action);
        }
    }

    /**
     * 截屏录屏
     *
     * @param privacy
     * @param type
     */
    public void notifyScreenshots(boolean privacy, boolean type) {
        if (actionListeners != null && !actionListeners.isEmpty()) {
            // Listeners are called on the calling thread in the order they were added.
            for (IEMMPolicyUIAction uiAction : actionListeners)
                uiAction.isScreenshots(privacy, type);
        }
    }

    /**
     * 清空列表
     */
    public void clearEMMPolicyUIAction() {
        if (actionListeners != null) {
            actionListeners.clear();
        }
    }
}
