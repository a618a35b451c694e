// Stand-in for FingerprintCompat (com.codersun.fingerprintcompat), which no registry serves: sets
// up the fingerprint dialog's texts and the callback of a FingerManager.
package com.codersun.fingerprintcompat;

import android.app.Application;

public class FingerManagerBuilder {
    Application application;
    String title, des, negativeText;
    SimpleFingerCheckCallback callback;

    public FingerManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public FingerManagerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public FingerManagerBuilder setDes(String des) {
        this.des = des;
        return this;
    }

    public FingerManagerBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public FingerManagerBuilder setFingerCheckCallback(SimpleFingerCheckCallback callback) {
        this.callback = callback;
        return this;
    }

    public FingerManager create() {
        return new FingerManager(this);
    }
}
