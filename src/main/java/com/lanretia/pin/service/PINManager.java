/*
 * Keeps the lock-screen PIN and its policy settings in a lazily created singleton backed by a
 * static SharedPreFile container named pin_config. The PIN itself lives in memory in
 * EMMInternalData.pin. It is also written to the container under PIN_PASSWORD only when auto PIN
 * check or offline unlock is on in the init settings, or the lock type is fingerprint or face;
 * getPIN falls back to that copy when memory is empty. Almost every accessor returns a fixed
 * default when the container is null, so once clearPIN drops it, reads give defaults and writes
 * return false until getInstance builds a new manager. Close time and a temporary screen
 * permission use EMM_RUNNING_NOW as an unset marker and decide when the in-memory PIN is wiped.
 */
package com.lanretia.pin.service;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.pin.service.entity.EMMLockType;
import com.lanretia.pin.service.util.PINUtil;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.sandbox.util.EMMInternalData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PINManager {
    private static final String FILE_NAME = "pin_config";
    public static final int EMM_RUNNING_NOW = -1;
    /**
     * Static, so every instance shares it; building a new manager through the Context constructor
     * replaces it, and clearPIN can set it to null under any instance still in use.
     */
    private static SharedPreFile sharedPreFile;
    private static PINManager pinManager;
    /**
     * Overwritten on each getLockType call, so it only holds the last fallback type that was
     * computed.
     */
    int defaultType = EMMLockType.PATTERN.getValue();

    /**
     * Only this constructor opens the container; the no-argument constructor leaves the static
     * field as it is.
     */
    private PINManager(Context context) {
        sharedPreFile = EMMInternalUtil.getShareFileContainer(context, FILE_NAME);
    }

    private PINManager(){

    }

    /**
     * The application context is passed so the singleton does not hold onto an Activity. A new
     * instance is built only after clearPIN or clearAll has reset pinManager to null.
     */
    public static synchronized PINManager getInstance(Context context) {
        if (pinManager == null) {
            pinManager = new PINManager(context.getApplicationContext());
        }
        return pinManager;
    }

    public boolean isVerifying() {
        if (sharedPreFile != null) {
            return sharedPreFile.getBoolean("hasVerify", false);
        }
        return false;
    }

    public boolean setVerifying(boolean hasVerify) {
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putBoolean("hasVerify", hasVerify);
        }
        return false;
    }

    /**
     * Checks only the in-memory PIN, not the stored copy, but reports empty whenever the container
     * is missing.
     */
    public boolean isPINEmpty() {
        if (sharedPreFile != null) {
            return TextUtils.isEmpty(EMMInternalData.pin);
        }
        return true;
    }

    /**
     * Only the in-memory PIN is cleared first. The container is emptied and dropped only when the
     * PIN was never being persisted there.
     */
    public void clearPIN() {
        Log.i("emmplugin","clearPIN");
        DebugLogger.log(Log.DEBUG, "PINManager", "clearPIN");
        clearARMPin();
        if (!EMMInitSettingUtil.getInstance().getInitSettings().isOpenAutoPinCheck() && !EMMInitSettingUtil.getInstance().getInitSettings().isAllowOfflineUnlock() && getLockType() != EMMLockType.FINGERPRINT.getValue() && getLockType() != EMMLockType.FACE.getValue()) {
            if (sharedPreFile != null) {
                sharedPreFile.edit().putString("PIN_PASSWORD", "");
            }
            // Dropping both statics makes the next getInstance call reopen the container. Until
            // then, this instance answers every call with defaults.
            sharedPreFile = null;
            pinManager = null;
        }

    }

    /**
     * While the temporary screen permission is active (see getTmeDisableScreenPermission), the
     * in-memory PIN is kept.
     */
    public void clearARMPin() {
        if (!getTmeDisableScreenPermission()) {
            EMMInternalData.pin = "";
        }
    }

    /**
     * 获取加载到内存的密码，没有时取缓存的
     */
    public String getPIN() {
        // Uses the same four conditions as savePIN, so the stored copy is read only in the cases
        // where it is written. Example: if lock type is FACE and memory is empty, the PIN_PASSWORD
        // value is returned.
        if ((EMMInitSettingUtil.getInstance().getInitSettings().isOpenAutoPinCheck() || EMMInitSettingUtil.getInstance().getInitSettings().isAllowOfflineUnlock() || getLockType() == EMMLockType.FINGERPRINT.getValue() || getLockType() == EMMLockType.FACE.getValue()) && TextUtils.isEmpty(EMMInternalData.pin)) {
            if (sharedPreFile != null) {
                return sharedPreFile.getString("PIN_PASSWORD", "");
            }
        }
        return EMMInternalData.pin;
    }

    /**
     * Returns null rather than an empty string when the container is missing, which lets callers
     * tell "no store" from "no stored PIN".
     */
    public String getSharePreFilePIN() {
        if (sharedPreFile != null) {
            return sharedPreFile.getString("PIN_PASSWORD", "");
        }
        return null;
    }

    public void savePIN(String pin) {
        // Marks the app as running, so isPassLimitTime reports no timeout until a real close time
        // is saved.
        saveCloseTime(EMM_RUNNING_NOW);
        if (EMMInitSettingUtil.getInstance().getInitSettings().isOpenAutoPinCheck() || EMMInitSettingUtil.getInstance().getInitSettings().isAllowOfflineUnlock() || getLockType() == EMMLockType.FINGERPRINT.getValue() || getLockType() == EMMLockType.FACE.getValue()) {
            DebugLogger.log(Log.DEBUG, "PINManager", "savePIN to File");
            if (sharedPreFile != null) {
                sharedPreFile.edit().putString("PIN_PASSWORD", pin);
            }
        }
        EMMInternalData.pin = pin;
    }

    public boolean resetNotVerifyTime(int second) {
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putInt("PIN_NOT_VERIFY_TIME", second);
        }
        return false;
    }

    /**
     * Minutes of grace after closing before the PIN must be entered again; the default is 2.
     */
    public int getNotVerifyTime() {
        if (sharedPreFile != null) {
            return sharedPreFile.getInt("PIN_NOT_VERIFY_TIME", 2);
        }
        return 2;
    }


    public boolean saveCloseTime(long closeTime) {
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putLong("PIN_CLOSE_TIME", closeTime);
        }
        return false;
    }

    public long getCloseTime() {
        if (sharedPreFile != null) {
            return sharedPreFile.getLong("PIN_CLOSE_TIME", 0);
        }
        return 0;
    }

    public boolean saveAutoVerifyTime(long time) {
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putLong("PIN_AUTO_VERIFY_TIME", time);
        }
        return false;
    }

    /**
     * When the key is absent the current time is returned, but with no container the result is 0.
     */
    public long getAutoVerifyTime() {
        if (sharedPreFile != null) {
            return sharedPreFile.getLong("PIN_AUTO_VERIFY_TIME", System.currentTimeMillis());
        }
        return 0;
    }

    public boolean isPassLimitTime() {
        // EMM_RUNNING_NOW means the app is considered open, so no timeout applies.
        long closeTime = getCloseTime();
        if (closeTime == EMM_RUNNING_NOW) return false;
        long notVerifyTime = getNotVerifyTime();
        // Minutes are converted to milliseconds as long arithmetic, so large values do not
        // overflow int. Example: close at 100000 ms, now 250000 ms, limit 2 gives 150000 > 120000,
        // so the PIN is wiped from memory and true is returned.
        if ((System.currentTimeMillis() - closeTime) > notVerifyTime * 60L * 1000L) {
            clearARMPin();
            return true;
        }
        return false;
    }

    /**
     * Pattern, fingerprint and face share the general PIN minimum; number and complex have their
     * own keys. Any other type yields -1, which isLessThanMinLenth never treats as too short.
     */
    public int getMinLength() {
        int lockType = getLockType();
        if (lockType == EMMLockType.PATTERN.getValue()) {
            return getPinMinLength();
        } else if (lockType == EMMLockType.NUMBER.getValue()) {
            return getNumberMinLength();
        } else if (lockType == EMMLockType.COMPLEX.getValue()) {
            return getComplexMinLength();
        } else if (lockType == EMMLockType.FINGERPRINT.getValue()) {
            return getPinMinLength();
        } else if (lockType == EMMLockType.FACE.getValue()) {
            return getPinMinLength();
        }
        return -1;
    }

    /**
     * PIN_MIN_LENGTH wins when stored; otherwise the stored default minimum (6 unless saved) is
     * used.
     */
    public int getPinMinLength() {
        int defaultMinLength = getDeafultMinLength();
        if (sharedPreFile != null) {
            return sharedPreFile.getInt("PIN_MIN_LENGTH", getDeafultMinLength());
        }
        return defaultMinLength;
    }

    public boolean saveMinLength(int length) {
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putInt("PIN_MIN_LENGTH", length);
        }
        return false;
    }

    /**
     * An empty PIN is not reported as too short, so this check only fires once a PIN exists.
     */
    public boolean isLessThanMinLenth() {
        String pin = getPIN();
        if (TextUtils.isEmpty(pin)) {
            return false;
        } else {
            int minLength = getMinLength();
            int pinLength = pin.length();
            if (minLength > pinLength) {
                return true;
            }
        }
        return false;
    }


    public boolean savePinValidity(long validityDay) {
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putLong("PIN_VALIDITY", validityDay);
        }
        return false;
    }

    public long getPinValidity() {
        if (sharedPreFile != null) {
            return sharedPreFile.getLong("PIN_VALIDITY", 0);
        }
        return 0;
    }

    public boolean saveSetTime(long date) {
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putLong("PIN_SET_TIME", date);
        }
        return false;
    }

    public long getSetTime() {
        if (sharedPreFile != null) {
            return sharedPreFile.getLong("PIN_SET_TIME", 0);
        }
        return 0;
    }

    /*
    设置的密码是否过期
     */
    public int isOutOfDate() {
        // Returns 0 when either value was never saved (stored as 0). Otherwise it returns the days
        // left, but only once they drop below 4; that number can be zero or negative once the
        // validity has passed.
        long setTime = getSetTime();
        long pinValidity = getPinValidity();
        if (setTime == 0 || pinValidity == 0) {
            return 0;
        }
        try {
            Date startDate = new Date(setTime);
            long currentTime = System.currentTimeMillis();
            Date endDate = new Date(currentTime);
            long diff = endDate.getTime() - startDate.getTime();//这样得到的差值是毫秒级别
            // Integer division truncates partial days. Example: set 27.5 days ago gives days = 27.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = diff / (1000 * 60 * 60);
            long minutes = diff / (1000 * 60);
            long seconds = diff / 1000;
            // Example: validity 30 and 27 days elapsed gives 3, which is returned. At 10 days
            // elapsed it gives 20, so 0 is returned.
            int finalDays = (int) (pinValidity - days);
            if (finalDays < 4) {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                DebugLogger.log(Log.DEBUG, PINManager.class.getSimpleName(), "手势密码设置已过期，设置时间:" + sdf.format(startDate) + ",有效期:" + pinValidity);
                return finalDays;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public boolean setPinNeedReset(boolean flag) {
        DebugLogger.log(Log.DEBUG, "PINManager", "setPinNeedReset flag:" + flag);
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putBoolean("PIN_NEED_RESET", flag);
        }
        return false;
    }

    public boolean isPinNeedReset() {
        if (sharedPreFile != null) {
            return sharedPreFile.getBoolean("PIN_NEED_RESET", false);
        }
        return false;
    }

    /**
     * 将当前文件中所有内容都清空
     */
    public boolean clearAll() {
        DebugLogger.log(Log.DEBUG, "PINManager", "clearAll ");
        // clearPIN may already have set the container to null, in which case this returns false
        // without clearing anything.
        clearPIN();
        if (sharedPreFile != null) {
            // Only pinManager is reset here. The container stays until the next getInstance
            // replaces it, so stale references still reach the cleared file.
            pinManager = null;
            boolean resetPinFlag = false;
            boolean clearFlag = false;
            // Repeats both writes until both report success, at most three times, so a container
            // that keeps failing its writes returns false instead of holding the thread.
            for (int attempt = 0; attempt < 3 && (!resetPinFlag || !clearFlag); attempt++) {
                resetPinFlag = sharedPreFile.edit().putString("PIN_PASSWORD", "");
                // clear() wipes every key in the file, including lock type, lengths and enable
                // flags, so all later reads fall back to defaults.
                clearFlag = sharedPreFile.edit().clear();
                DebugLogger.log(EMMLogLevel.ERROR, "clearAll:  PINManager", "419" + " " + resetPinFlag + "  " + clearFlag);
            }
            // Only the result of clear() is reported; a failed PIN_PASSWORD write on the last
            // attempt does not change it.
            return clearFlag;
        }
        return false;
    }


    public int getLockType() {
        defaultType = EMMInitSettingUtil.getInstance().getInitSettings().getDefaultLockType();
        // Valid configured types are 1 to 5. Anything else, such as 0 or a negative value, falls
        // back to PATTERN. A stored PIN_TYPE overrides either value.
        if (defaultType <= 0 || defaultType > 5) {
            defaultType = EMMLockType.PATTERN.getValue();
        }
        if (sharedPreFile != null) {
            return sharedPreFile.getInt("PIN_TYPE", defaultType);
        }
        return defaultType;
    }

    public boolean saveLockType(int type) {
        if (sharedPreFile != null) {
            DebugLogger.log(Log.DEBUG, "PINManager", "setLocktpe" + type);
            return sharedPreFile.edit().putInt("PIN_TYPE", type);
        }
        return false;
    }

    /**
     * Fallback for getPinMinLength when no explicit PIN_MIN_LENGTH has been saved.
     */
    public int getDeafultMinLength() {
        if (sharedPreFile != null) {
            return sharedPreFile.getInt("PIN_DEFAULT_MIN_LENGTH", 6);
        }
        return 6;
    }


    public boolean saveDefaultLength(int length) {
        Log.i(PINManager.class.getSimpleName(), "saveDefaultLength *******:" + length);
        if (sharedPreFile != null) {
            return sharedPreFile.edit().putInt("PIN_DEFAULT_MIN_LENGTH", length);
        }
        return false;
    }


    public void setPatternEnable(boolean enable) {
        if (sharedPreFile != null) {
            sharedPreFile.edit().putBoolean("PATTERN_ENABLE", enable);
        }
    }

    public boolean getPatternEnable() {
        if (sharedPreFile != null) {
            return sharedPreFile.getBoolean("PATTERN_ENABLE", true);
        }
        return true;
    }

    public void setNumberEnable(boolean enable) {
        if (sharedPreFile != null) {
            sharedPreFile.edit().putBoolean("NUMBER_ENABLE", enable);
        }
    }

    public boolean getNumberEnable() {
        if (sharedPreFile != null) {
            return sharedPreFile.getBoolean("NUMBER_ENABLE", true);
        }
        return true;
    }

    public void setNumberMinLength(int length) {
        if (sharedPreFile != null) {
            sharedPreFile.edit().putInt("NUMBER_MIN_NUM", length);
        }
    }

    public int getNumberMinLength() {
        if (sharedPreFile != null) {
            return sharedPreFile.getInt("NUMBER_MIN_NUM", 6);
        }
        return 6;
    }

    public void setComplexEnable(boolean enable) {
        if (sharedPreFile != null) {
            sharedPreFile.edit().putBoolean("COMPLEX_ENABLE", enable);
        }
    }

    public boolean getComplexEnable() {
        if (sharedPreFile != null) {
            return sharedPreFile.getBoolean("COMPLEX_ENABLE", true);
        }
        return true;
    }


    public void setComlexMinLength(int minLength) {
        if (sharedPreFile != null) {
            sharedPreFile.edit().putInt("COMPLEX_LOCK_MIN_NUM", minLength);
        }
    }

    public int getComplexMinLength() {
        if (sharedPreFile != null) {
            return sharedPreFile.getInt("COMPLEX_LOCK_MIN_NUM", 6);
        }
        return 6;
    }


    public void setComplexIncludeNum(boolean enable) {
        if (sharedPreFile != null) {
            sharedPreFile.edit().putBoolean("COMPLEX_LOCK_INCLUDE_NUM", enable);
        }
    }

    public boolean getComplexIncludeNum() {
        if (sharedPreFile != null) {
            return sharedPreFile.getBoolean("COMPLEX_LOCK_INCLUDE_NUM", false);
        }
        return false;
    }

    public void setComplexIncludeAlpha(boolean enable) {
        if (sharedPreFile != null) {
            sharedPreFile.edit().putBoolean("COMPLEX_LOCK_INCLUDE_ALPHA", enable);
        }
    }

    public boolean getComplexIncludeAlpha() {
        if (sharedPreFile != null) {
            return sharedPreFile.getBoolean("COMPLEX_LOCK_INCLUDE_ALPHA", false);
        }
        return false;
    }

    public void setComplexIncludeSpecial(boolean enable) {
        if (sharedPreFile != null) {
            sharedPreFile.edit().putBoolean("COMPLEX_LOCK_INCLUDE_ESPECIAL", enable);
        }
    }

    public boolean getComplexIncludeSpecial() {
        if (sharedPreFile != null) {
            return sharedPreFile.getBoolean("COMPLEX_LOCK_INCLUDE_ESPECIAL", false);
        }
        return false;
    }

    /**
     * 当前锁类型是否合法，即是否已启用
     */
    public boolean isLegalLockType(Context context) {
        // getInstance can return a newly built manager if the singleton was reset, which reopens
        // the shared container. Fingerprint, face and any other type count as allowed.
        int lockType = getLockType();
        if (lockType == EMMLockType.PATTERN.getValue()) {
            return getInstance(context).getPatternEnable();
        } else if (lockType == EMMLockType.NUMBER.getValue()) {
            return getInstance(context).getNumberEnable();
        } else if (lockType == EMMLockType.COMPLEX.getValue()) {
            return getInstance(context).getComplexEnable();
        } else {
            return true;
        }
    }

    /**
     * 密码是不是合法的
     */
    public boolean isLegalPassword(Context context) {
        // Only complex locks have character-class rules. An empty PIN passes, and other lock types
        // always pass.
        if (getLockType() == EMMLockType.COMPLEX.getValue()) {
            String pad = getPIN();
            if (pad == null || TextUtils.isEmpty(pad)) {
            } else if (getInstance(context).getComplexIncludeNum() && !PINUtil.isHasNumber(pad) || getInstance(context).getComplexIncludeAlpha() && !PINUtil.isHasAlpha(pad) || getInstance(context).getComplexIncludeSpecial() && !PINUtil.isHasSpecial(pad)) {
                return false;
            }
        }
        return true;
    }


    public int getFingerprintMinLength() {
        return 9;
    }

    /**
     * 本地文件中是否有密码
     */
    public boolean isSavePinLocal() {
        // Looks only at the stored copy, not at memory, so it shows whether a PIN would survive a
        // process restart.
        if (sharedPreFile != null) {
            return !TextUtils.isEmpty(sharedPreFile.getString("PIN_PASSWORD", ""));
        }
        return false;
    }
    /**
     * Instance fields, so they reset to their initial values whenever the singleton is rebuilt.
     */
    boolean disableScreen = false;
    long disableScreenTime = EMM_RUNNING_NOW;
    String TAG = "TAG";
    /**
     * Start time uses elapsedRealtime, so changes to the wall clock do not affect the 20-minute
     * window.
     */
    public void setTemDisableScreenPermiss(boolean disableScreen) {
        this.disableScreen = disableScreen;
        if (disableScreen) {
            disableScreenTime = SystemClock.elapsedRealtime();
        } else {
            disableScreenTime = EMM_RUNNING_NOW;
        }
        Log.e(TAG,"setTemDisableScreenPermiss: 731 关闭临时权限");
    }


    public boolean getTmeDisableScreenPermission() {
        // 20 * 60 * 1000 is 1,200,000 ms. After that much time the permission lapses, and both
        // fields are reset before false is returned. With the time still at EMM_RUNNING_NOW, the
        // difference exceeds the window once the device has been up for 20 minutes.
        if (SystemClock.elapsedRealtime() - disableScreenTime > 20 * 60 * 1000) {
            disableScreenTime = EMM_RUNNING_NOW;
            this.disableScreen = false;
            return false;
        }
        return disableScreen;
    }
}
