/*
 * Process-wide holder for the single IEMMAction entry point: whoever sets it with setSdkAction
 * makes it available to every getSdkAction caller. Until set, getSdkAction returns null, and a
 * later set replaces the previous action.
 */
package com.lanretia.base.util;

import com.lanretia.base.action.IEMMAction;

/**
 * 对外功能的入口控制类
 */
public class EMMActionUtil {
    private static EMMActionUtil mSdkActionUtil;
    private IEMMAction mSdkAction;

    private EMMActionUtil() {

    }

    public static EMMActionUtil getInstance() {
        if (mSdkActionUtil == null) {
            synchronized (EMMActionUtil.class) {
                if (mSdkActionUtil == null) {
                    mSdkActionUtil = new EMMActionUtil();
                }
            }
        }
        return mSdkActionUtil;
    }

    /**
     * 设置SDK功能入口
     * @param action
     */
    public void setSdkAction(IEMMAction action) {
        this.mSdkAction = action;
    }

    /**
     * 获取SDK功能入口
     * @return
     */
    public IEMMAction getSdkAction() {
        return mSdkAction;
    }


}
