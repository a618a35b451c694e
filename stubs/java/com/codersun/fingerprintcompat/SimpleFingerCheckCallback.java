// Stand-in for FingerprintCompat (com.codersun.fingerprintcompat), which no registry serves: the
// outcome of one fingerprint check.
package com.codersun.fingerprintcompat;

public abstract class SimpleFingerCheckCallback {
    public abstract void onSucceed();

    public abstract void onError(String error);

    public abstract void onCancel();
}
