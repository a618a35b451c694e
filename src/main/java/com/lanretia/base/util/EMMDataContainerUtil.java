/*
 * Process-wide holder for one IEMMDataContainer implementation, registered with setAction and
 * fetched with getAction. getAction returns null before the first setAction, and each setAction
 * replaces the previous one.
 */
package com.lanretia.base.util;

import com.lanretia.base.action.IEMMDataContainer;

public class EMMDataContainerUtil {
    private static EMMDataContainerUtil mDataContainerUtil;
    private IEMMDataContainer mSdkAction;

    private EMMDataContainerUtil() {

    }

    public static EMMDataContainerUtil getInstance() {
        if (mDataContainerUtil == null) {
            synchronized (EMMDataContainerUtil.class) {
                if (mDataContainerUtil == null) {
                    mDataContainerUtil = new EMMDataContainerUtil();
                }
            }
        }
        return mDataContainerUtil;
    }

    public void setAction(IEMMDataContainer action) {
        this.mSdkAction = action;
    }

    public IEMMDataContainer getAction() {
        return mSdkAction;
    }
}
