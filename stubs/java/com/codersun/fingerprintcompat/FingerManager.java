// Stand-in for FingerprintCompat (com.codersun.fingerprintcompat), which no registry serves. Own
// small code written from the app's calls over the platform's fingerprint API (the sensor itself is
// the device's, Robolectric's shadow under tests). checkSupport asks FingerprintManager and
// KeyguardManager; startListener shows a dialog and authenticates: a match calls onSucceed, a
// mismatch asks to try again, a platform error calls onError, the dialog's button or back calls
// onCancel.
package com.codersun.fingerprintcompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

@SuppressWarnings("deprecation")
public class FingerManager {
    public enum SupportResult {
        DEVICE_UNSUPPORTED, SUPPORT_WITHOUT_DATA, SUPPORT
    }

    private final FingerManagerBuilder builder;

    FingerManager(FingerManagerBuilder builder) {
        this.builder = builder;
    }

    public static FingerManagerBuilder build() {
        return new FingerManagerBuilder();
    }

    public static SupportResult checkSupport(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return SupportResult.DEVICE_UNSUPPORTED;
        FingerprintManager fingerprints = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) return SupportResult.DEVICE_UNSUPPORTED;
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.isKeyguardSecure() || !fingerprints.hasEnrolledFingerprints()) {
            return SupportResult.SUPPORT_WITHOUT_DATA;
        }
        return SupportResult.SUPPORT;
    }

    public void startListener(Activity activity) {
        final SimpleFingerCheckCallback callback = builder.callback;
        final CancellationSignal cancel = new CancellationSignal();
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setMessage(builder.des)
                .setNegativeButton(builder.negativeText, (d, which) -> d.cancel())
                .create();
        dialog.setOnCancelListener(d -> {
            cancel.cancel();
            callback.onCancel();
        });
        Context context = builder.application != null ? builder.application : activity;
        FingerprintManager fingerprints = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        fingerprints.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                callback.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                dialog.setMessage("指纹不匹配，请再试一次");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (cancel.isCanceled()) return;
                dialog.dismiss();
                callback.onError(String.valueOf(errString));
            }
        }, null);
        dialog.show();
    }
}
