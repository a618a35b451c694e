/*
 * Singleton holder for a single IEMMPrivateAction: one part of the program stores it with
 * setAction and others read it with getAction. getAction returns null until a value is set, and
 * afterwards the latest value.
 */
package com.lanretia.base.util;

import com.lanretia.base.action.IEMMPrivateAction;

/**
 * 定义一个IEMMPrivateAction的简单管理类
 */
public class EMMPrivateActionUtil {

    private static EMMPrivateActionUtil mSdkLoginedActionUtil ;

    private final static String TAG = EMMPrivateActionUtil.class.getSimpleName();

    private IEMMPrivateAction mSdkAction ;

    private EMMPrivateActionUtil(){

    }

    /**
     * Lazy creation with double-checked locking, so the first call from any thread creates the
     * single holder.
     */
    public static EMMPrivateActionUtil getInstance() {
        if (mSdkLoginedActionUtil == null) {
            synchronized (EMMPrivateActionUtil.class) {
                if (mSdkLoginedActionUtil == null) {
                    mSdkLoginedActionUtil = new EMMPrivateActionUtil();
                }
            }
        }
        return mSdkLoginedActionUtil;
    }

    public void setAction(IEMMPrivateAction mSdkAction){
        this.mSdkAction = mSdkAction;
    }

    public IEMMPrivateAction getAction(){
        return mSdkAction;
    }

}
