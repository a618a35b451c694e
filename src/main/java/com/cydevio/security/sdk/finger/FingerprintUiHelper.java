/*
 * Wraps the AndroidX fingerprint API in one shared instance that checks whether the device is
 * ready, starts and cancels a fingerprint scan, and forwards the results to a single registered
 * listener. getInstance stores the latest Context and builds the fingerprint and keyguard managers
 * into static fields on its first call, so it must run before any other method. startListening
 * builds an asymmetric crypto object and starts authentication with this instance as the system
 * callback. stopListening sets a flag that keeps the error raised by its own cancellation from
 * reaching the listener.
 */
package com.cydevio.security.sdk.finger;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.cydevio.security.sdk.ShareUtils;
import com.cydevio.security.sdk.ext.CommonUtlsKt;

public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {
    private static final String TAG = "xdsd_FingerprintUiHelper";

    private static FingerprintManagerCompat mFingerprintManagerCompat;
    private static KeyguardManager mKeyguardManager;
    private static Context mContext;

    private CancellationSignal mCancellationSignal;
    private boolean mSelfCancelled;

    private static FingerprintUiHelper instance = new FingerprintUiHelper();
    private Callback callback;

    private FingerprintUiHelper() {
    }

    /**
     * Each call replaces the stored Context, but the two managers are built only on the first
     * call, so later contexts are only used by compareFpId.
     */
    public static FingerprintUiHelper getInstance(Context context) {
        mContext = context;
        if (mFingerprintManagerCompat == null) {
            mFingerprintManagerCompat = FingerprintManagerCompat.from(mContext);
        }
        if (mKeyguardManager == null) {
            mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        }
        return instance;
    }

    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManagerCompat.isHardwareDetected() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isKeyguardSecure() {
        return mKeyguardManager.isKeyguardSecure();
    }

    public boolean hasEnrolledFingerprints() {
        return mFingerprintManagerCompat.hasEnrolledFingerprints();
    }

    public static final int FINGER_SUPPORT = 0;
    public static final int ERROR_DEVICES_FINGER_SUPPORT = 1;
    public static final int ERROR_ENROLL_FINGER = 2;
    public static final int ERROR_KEYGUARD_SECURE = 3;



    /**
     * The checks run in order (hardware, enrolled fingerprints, secure lock screen) and the first
     * one that fails sets the result. For example, a device with hardware but no enrolled finger
     * returns 2 whether or not it has a secure lock screen. Any exception is reported as
     * ERROR_DEVICES_FINGER_SUPPORT.
     */
    public int isSupportFingerPrint() {
        try {
            if (!isFingerprintAuthAvailable()) {
                return ERROR_DEVICES_FINGER_SUPPORT;
            }
            if (!hasEnrolledFingerprints()) {
                return ERROR_ENROLL_FINGER;
            }
            if (!isKeyguardSecure()) {
                return ERROR_KEYGUARD_SECURE;
            }
            return FINGER_SUPPORT;
        }catch (Exception e){

        }
        return ERROR_DEVICES_FINGER_SUPPORT;
    }

    public void startListening() {
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        // The flag is cleared for every new scan, so errors from this scan reach the listener
        // again.
        mSelfCancelled = false;
        try {
            FingerprintManagerCompat.CryptoObject cryptoObject = new CryptoObjectHelper().buildCryptoObjectAsym();
            mFingerprintManagerCompat.authenticate(cryptoObject, 0, mCancellationSignal, this, null);
            // The counter is reset after a successful start, so a later failure gets its one retry
            // again.
            exceptionCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // retry once on failure
            if (exceptionCount < 1) {
                exceptionCount++;
                startListening();
            }
        }
    }

    private int exceptionCount;

    public void stopListening() {
        if (mCancellationSignal != null) {
            // The flag is set before cancelling, so the error callback caused by this cancellation
            // is filtered out in onAuthenticationError.
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    public void unRegisteCallback() {
        this.callback = null;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        if (!mSelfCancelled && callback != null) {
            callback.onError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if (callback != null) callback.onAuthenticated();
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (callback != null) callback.onAuthenticationFailed();
    }

    public boolean compareFpId() {
        // The stored id is compared with the current one. If nothing is stored, a non-empty
        // current id is saved and the method returns true, and an empty one gives false. Otherwise
        // equality decides: a stored "a" against a current "b" gives false.
        String cacheId = ShareUtils.getValue(ShareUtils.SHARED_FINGERPRINT_ID);
        String id = CommonUtlsKt.getFingerprintAuthenticatorId(mContext);
        if (TextUtils.isEmpty(cacheId)) {
            if (TextUtils.isEmpty(id)) {
                return false;
            } else {
                ShareUtils.saveValue(ShareUtils.SHARED_FINGERPRINT_ID, id);
                return true;
            }
        }
        return cacheId.equals(id);
    }

    /**
     * Only one listener is held, so each call replaces the previous one and unRegisteCallback
     * clears it.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onAuthenticated();

        void onAuthenticationFailed();

        void onError(int errMsgId, CharSequence errString);
    }
}
