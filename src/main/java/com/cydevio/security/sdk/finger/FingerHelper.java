/*
 * Thin wrapper over the shared FingerprintUiHelper. It forwards support checks, start and stop,
 * and registers itself as that helper's callback when listening starts. It then passes
 * authenticated, failed and error events on to an optional FingerHelperCallBack, turning the error
 * text into a String.
 */
package com.cydevio.security.sdk.finger;

import android.content.Context;

import com.cydevio.security.sdk.ext.CommonUtlsKt;

/**
 * 给应用使用的指纹帮助类, 认证交给FingerprintUiHelper
 */
public class FingerHelper implements FingerprintUiHelper.Callback {
    private final Context context;
    /**
     * Obtained through getInstance, so several FingerHelper objects may share it; the last one to
     * call startListening receives the events.
     */
    private final FingerprintUiHelper helper;
    private FingerHelperCallBack callBack;

    public FingerHelper(Context context) {
        this.context = context;
        this.helper = FingerprintUiHelper.getInstance(context);
    }

    public void setFingerHelperCallBack(FingerHelperCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @return {@link FingerprintUiHelper#FINGER_SUPPORT} 或其错误码(1不支持, 2未录入指纹, 3未设置锁屏)
     */
    public int isSupportFingerPrint() {
        return helper.isSupportFingerPrint();
    }

    /**
     * 当前系统录入指纹的标识, 录入的指纹变化后随之变化
     */
    public String getFingerprintAuthenticatorId() {
        return CommonUtlsKt.getFingerprintAuthenticatorId(context);
    }

    public void startListening() {
        // The callback is set before listening starts, so no early event is missed.
        helper.setCallback(this);
        helper.startListening();
    }

    public void stopListener() {
        helper.stopListening();
    }

    @Override
    public void onAuthenticated() {
        // Events are dropped without notice when no callback has been set.
        if (callBack != null) {
            callBack.onAuthenticated();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (callBack != null) {
            callBack.onAuthentFailed();
        }
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        if (callBack != null) {
            // String.valueOf turns a null errString into "null" instead of throwing.
            callBack.onError(errMsgId, String.valueOf(errString));
        }
    }

    public interface FingerHelperCallBack {
        void onAuthenticated();

        void onAuthentFailed();

        void onError(int code, String msg);
    }
}
