/*
 * Connects the SDK's screens to the host app. It launches the SDK activities and forwards results
 * and action codes to one registered ActivityCallBack. It also keeps the chosen protection mode in
 * ShareUtils as a numeric string. The gesture and finger entry points read that mode through
 * protectTypeSetting; unless the caller is setting the method up, they report an action code
 * instead of opening a screen when the method is not enabled. Screenshot blocking and the
 * watermark are driven by a WaterMark bean, and file encryption runs ApiV1 off the main thread,
 * with the result returned on it.
 */
package com.cydevio.security.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cydevio.security.sdk.act.ActivaIndexAct;
import com.cydevio.security.sdk.act.AuthAct;
import com.cydevio.security.sdk.act.ETokenAct;
import com.cydevio.security.sdk.act.FingerOpenAct;
import com.cydevio.security.sdk.act.FingerVerifyAct;
import com.cydevio.security.sdk.act.GestureInitAct;
import com.cydevio.security.sdk.act.GestureModifyAct;
import com.cydevio.security.sdk.act.GestureVerifyAct;
import com.cydevio.security.sdk.activitymanager.CydevioActivityManager;
import com.cydevio.security.sdk.bean.WaterMark;
import com.cydevio.security.sdk.bean.WaterMarkColor;
import com.cydevio.security.sdk.bean.WaterMarkConfig;
import com.cydevio.security.sdk.callback.ActivityCallBack;
import com.cydevio.security.sdk.callback.FileOperateCallBack;
import com.cydevio.security.sdk.exception.FingerType;
import com.cydevio.security.sdk.exception.GestureType;
import com.cydevio.security.sdk.finger.FingerprintUiHelper;
import com.cydevio.security.sdk.watermark.WatermarkUtil;
import com.cydevio.cytavio.sdk.ApiV1;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CydevioViewPresent {
    /**
     * Holds the single receiver for data and action codes. It is null until registered and after
     * unRegisterActivityCallBack, and then every forwarding method silently does nothing.
     */
    private ActivityCallBack activityCallBack;

    public void registerActivityCallBack(ActivityCallBack callBack) {
        this.activityCallBack = callBack;
    }


    public void startIndexAct(Activity activity) {
        Intent intent = new Intent(activity, ActivaIndexAct.class);
        activity.startActivity(intent);
    }

    /**
     * Uses the same onDataCallBack channel as verifySuccess.
     */
    public void activeToken(String token, Activity activity) {
        if (activityCallBack != null) {
            activityCallBack.onDataCallBack(token, activity);
        }
    }

    /**
     * Gesture protection counts as enabled when the stored mode is 1 or 3. With mode 0 or 2, any
     * request other than SET_GESTURE reports 8003 instead. Example: mode 2 with VERIFY_GESTURE
     * sends 8003 and starts nothing, while SET_GESTURE always opens GestureInitAct.
     */
    public void toGestureAct(Activity act, GestureType gestureType) {
        int protectType = protectTypeSetting();
        if (gestureType != GestureType.SET_GESTURE) {
            if (2 == protectType || protectType == 0) {
                if (activityCallBack != null) {
                    activityCallBack.onActivityHandler(8003, act);
                }
                return;
            }
        }
        if (gestureType == GestureType.MODIFY_GESTURE) {
            Intent intent = new Intent(act, GestureModifyAct.class);
            act.startActivity(intent);
        } else if (gestureType == GestureType.SET_GESTURE) {
            Intent intent = new Intent(act, GestureInitAct.class);
            act.startActivity(intent);
        } else {
            Intent intent = new Intent(act, GestureVerifyAct.class);
            act.startActivity(intent);
        }

    }

    /**
     * Works like toGestureAct but for fingerprint. Modes 0 and 1 mean no fingerprint, so anything
     * but SET_FINGER reports 8004. With mode 2 or 3, every non-set type opens FingerVerifyAct.
     */
    public void toFingerAct(Activity act, FingerType fingerType) {
        int protectType = protectTypeSetting();
        if (fingerType != FingerType.SET_FINGER) {
            if (1 == protectType || protectType == 0) {
                if (activityCallBack != null) {
                    activityCallBack.onActivityHandler(8004, act);
                }
                return;
            }
        }
        if (fingerType == FingerType.SET_FINGER) {
            Intent intent = new Intent(act, FingerOpenAct.class);
            act.startActivity(intent);
        } else {
            Intent intent = new Intent(act, FingerVerifyAct.class);
            act.startActivity(intent);
        }

    }

    /**
     * Removes gesture from the mode. A stored 3 drops to 2, and any other value, including 2,
     * becomes 0. The stored pattern and its error count are removed as well.
     */
    public void clearGesture() {
        if ("3".equals(ShareUtils.getValue(ShareUtils.PROTECT_TYPE))) {
            ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "2");
        } else {
            ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "0");
        }
        ShareUtils.removeValue(ShareUtils.SHARED_GESTURE);
        ShareUtils.removeValue(ShareUtils.SHARED_GESTURE_ERROR_COUNT);
    }

    /**
     * Removes fingerprint from the mode. A stored 3 drops to 1 and anything else becomes 0. Only
     * the stored fingerprint id is removed; no error count is touched.
     */
    public void clearFinger() {
        if ("3".equals(ShareUtils.getValue(ShareUtils.PROTECT_TYPE))) {
            ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "1");
        } else {
            ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "0");
        }
        ShareUtils.removeValue(ShareUtils.SHARED_FINGERPRINT_ID);
    }

    /**
     * Asks the FingerprintUiHelper singleton, built with the SDK context, whether fingerprint auth
     * can be used on the device. It does not check whether fingerprint is enabled in the stored
     * mode.
     */
    public boolean isFingerCanUser() {
        FingerprintUiHelper mFingerprintUiHelper;
        mFingerprintUiHelper = FingerprintUiHelper.getInstance(CydevioSDK.getContext());
        return mFingerprintUiHelper.isFingerprintAuthAvailable();
    }

    /**
     * A null or empty stored value gives 0. A stored value that is not an integer makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public int protectTypeSetting() {
        int localType = 0;
        String type = ShareUtils.getValue(ShareUtils.PROTECT_TYPE);
        if (TextUtils.isEmpty(type)) {
            localType = 0;
        } else {
            localType = Integer.parseInt(type);
        }
        return localType;
    }

    public void toAuthAct(Activity act, String token) {
        Intent intent = new Intent(act, AuthAct.class);
        intent.putExtra(AuthAct.TOKEN_KEY, token);
        act.startActivity(intent);
    }

    /**
     * totalTime becomes ETokenAct's code lifetime in seconds. That screen falls back to 30 when
     * the extra is missing.
     */
    public void toOTPAct(Activity act, int totalTime) {
        Intent intent = new Intent(act, ETokenAct.class);
        intent.putExtra(ETokenAct.TIME_KEY, totalTime);
        act.startActivity(intent);
    }

    public void verifySuccess(String time, Activity act) {
        if (activityCallBack != null) {
            activityCallBack.onDataCallBack(time, act);
        }

    }

    /**
     * clearGesture and clearFinger run first; for example, mode 3 becomes 2 and then 0.
     * PROTECT_TYPE and the other keys are then removed outright. Afterwards protectTypeSetting
     * returns 0, and the user id and refresh token are gone too.
     */
    public void clearLocalData() {
        clearGesture();
        clearFinger();
        ShareUtils.removeValue(ShareUtils.PROTECT_TYPE);
        ShareUtils.removeValue(ShareUtils.SHARED_GESTURE);
        ShareUtils.removeValue(ShareUtils.USERID_KEY);
        ShareUtils.removeValue(ShareUtils.SHARED_FINGERPRINT_ID);
        ShareUtils.removeValue(ShareUtils.REFRESH_TOKEN);
    }

    public void unRegisterActivityCallBack() {
        if (activityCallBack != null) {
            activityCallBack = null;
        }
    }

    /**
     * Forwards any action code from the SDK screens, such as the 8003 and 8004 sent above.
     */
    public void handlerAction(int action, Activity act) {
        if (activityCallBack != null) {
            activityCallBack.onActivityHandler(action, act);
        }
    }


    /**
     * Applies only the screenshot part of the SDK's stored WaterMark. A screenshots value of "1"
     * turns blocking on, any other value turns it off, and a null bean changes nothing.
     */
    public void openOrCloseScreenShot() {
        WaterMark waterMark = CydevioSDK.getInstance().waterMark;
        if (waterMark == null) {
            return;
        } else if ("1".equals(waterMark.screenshots)) {
            openSecure();
        } else {
            closeSecure();
        }
    }

    /**
     * Screenshot blocking is applied first and is not undone if the watermark part fails later.
     * Colour channels are parsed as integers, and alpha is read as 0–255 and scaled to 0–1; for
     * example, alpha "128" gives about 0.502. Without a color object the text is black at 0.3. A
     * null config leaves the watermark unchanged.
     */
    public void setWaterMarkAndScreenSecure(WaterMark waterMark, String watermarkText) {
        if (waterMark == null) {
            return;
        } else if ("1".equals(waterMark.screenshots)) {
            openSecure();
        } else {
            closeSecure();
        }
        if ("1".equals(waterMark.watermark)) {
            try {
                WaterMarkConfig config = waterMark.watermark_config;
                if (config != null) {
                    int red = 0;
                    int green = 0;
                    int blue = 0;
                    float alpha = (float) 0.3;
                    int fontsize = 0;
                    WaterMarkColor color = config.color;
                    if (color != null) {
                        red = Integer.parseInt(color.red);
                        green = Integer.parseInt(color.green);
                        blue = Integer.parseInt(color.blue);
                        alpha = Float.parseFloat(color.alpha) / 255;
                    }
                    // fontSize is parsed even when color is null. A missing or non-numeric value
                    // throws here, is caught below, and leaves the watermark unchanged.
                    fontsize = Integer.parseInt(config.fontSize);
                    // Color.rgb yields an opaque colour, so transparency is passed separately as
                    // alpha.
                    openWatermark(watermarkText, Color.rgb(red, green, blue), alpha, fontsize);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            closeWatermark();
        }
    }

    private void openSecure() {
        for (Activity activity : CydevioActivityManager.INSTANCE.getActivityList()) {
            // FLAG_SECURE blocks screenshots and screen recording of the window. Only activities in
            // the manager's list at this moment are changed.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void closeSecure() {
        for (Activity activity : CydevioActivityManager.INSTANCE.getActivityList()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Calls open without setting text, colour, alpha or size first.
     */
    public void openWatermark() {
        WatermarkUtil.Companion.open();
    }

    /**
     * Sets text, alpha, size and colour before calling open, unlike the public overload.
     */
    private void openWatermark(final String text, final int color, final float alpha, final int fontsizepx) {
        WatermarkUtil.Companion.setMWatermarkText(text);
        WatermarkUtil.Companion.setMAlpha(alpha);
        WatermarkUtil.Companion.setMTextSize(fontsizepx);
        WatermarkUtil.Companion.setMTextColor(color);

        WatermarkUtil.Companion.open();
    }

    public void closeWatermark() {
        WatermarkUtil.Companion.close();
    }

    /**
     * ApiV1 runs on the io thread and the result is delivered on the main thread. An exception
     * from ApiV1 is reported to callBack as false. callBack must be non-null.
     */
    public void encryptFile(final String inputFilePath, final String outFilePath, final FileOperateCallBack callBack) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(ApiV1.encryptFile(CydevioSDK.getContext(), inputFilePath, outFilePath));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        callBack.onFileOperate(aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onFileOperate(false);
                    }
                });

    }

    /**
     * Follows the same pattern as encryptFile. ApiV1.decryptFile runs on the io scheduler, the
     * Boolean arrives on the main thread, and any thrown error reaches callBack as false.
     */
    public void decryptFile(final String inputFilePath, final String outFilePath, final FileOperateCallBack callBack) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(ApiV1.decryptFile(CydevioSDK.getContext(), inputFilePath, outFilePath));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        callBack.onFileOperate(aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onFileOperate(false);
                    }
                });

    }

}
