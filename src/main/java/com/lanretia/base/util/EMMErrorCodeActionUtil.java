/*
 * Process-wide holder for the one IEMMErrorCodeAction that other code registers and later looks up
 * to handle error codes.
 */
package com.lanretia.base.util;

import com.lanretia.base.action.IEMMErrorCodeAction;

/**
 * 错误码对应的操作工具类
 */

public class EMMErrorCodeActionUtil {

    private static EMMErrorCodeActionUtil errorCodeActionUtil;
    private IEMMErrorCodeAction errorCodeAction;

    private EMMErrorCodeActionUtil() {

    }

    public static EMMErrorCodeActionUtil getInstance() {
        if (errorCodeActionUtil == null) {
            synchronized (EMMErrorCodeActionUtil.class) {
                if (errorCodeActionUtil == null) {
                    errorCodeActionUtil = new EMMErrorCodeActionUtil();
                }
            }
        }
        return errorCodeActionUtil;
    }

    /**
     * Returns null until setErrorCodeAction has been called; a later set replaces the earlier
     * handler.
     */
    public IEMMErrorCodeAction getErrorCodeAction() {
        return errorCodeAction;
    }

    public void setErrorCodeAction(IEMMErrorCodeAction errorCodeAction) {
        this.errorCodeAction = errorCodeAction;
    }

}
