/*
 * Abstract base for the uploaded JSON beans that fills a shared device and app header on
 * construction. The instance initializer fixes os_type and version, then the constructor calls
 * onCreate. onCreate reads launch count, boot timestamp, app start time, USB debugging state and
 * screen size from utility classes and NPSDK. The public fields and setters let callers overwrite
 * any of these afterwards.
 */
package com.cytavio.sdk.ias.model.jsonbean;

import com.cytavio.sdk.ias.NPSDK;
import com.cytavio.sdk.ias.utils.LaunchCountIncrementUtil;
import com.cytavio.sdk.ias.utils.ScreenSizeUtil;
import com.cytavio.sdk.ias.utils.TimeUtil;
import com.cytavio.sdk.ias.utils.USBDebugUtil;

public abstract class OuterBean {

    {
        // Instance initializers run before the constructor body, so these two constants are set on
        // every bean before onCreate gathers the rest.
        os_type = "android";
        version = "2019.9.23";
    }

    //apk启动的总次数
    public int launchCount;
    //系统启动时间戳
    public long bootTimestamp;
    //应用启动时间戳
    public long appStartTimestamp;
    //     是否开启usb调试
    public boolean isDebugModule;
    //    操作系统
    public String os_type;
    //    版本号
    public String version;
    //    屏幕宽度
    public int screenWidth;
    //    屏幕高度
    public int screenHeight;

    /**
     * Package-private, so only subclasses in this package can build a bean; their own field
     * initializers run after this returns.
     */
    OuterBean(){
        onCreate();
    }

    private void onCreate(){
        launchCount = LaunchCountIncrementUtil.getAppLaunchCount();
        bootTimestamp = TimeUtil.getBootTimestamp();
        appStartTimestamp = NPSDK.getAppStartupTime();
        isDebugModule = USBDebugUtil.isDebugModel(NPSDK.getApplicationContext());
        setScreenWidthHeight();
    }

    public long getBootTimestamp() {
        return bootTimestamp;
    }

    public void setBootTimestamp(long bootTimestamp) {
        this.bootTimestamp = bootTimestamp;
    }

    public long getAppStartTimestamp() {
        return appStartTimestamp;
    }

    public void setAppStartTimestamp(long appStartTimestamp) {
        this.appStartTimestamp = appStartTimestamp;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    private void setScreenWidthHeight(){
        //获取屏幕宽高
        int[] screenWidthHeight = ScreenSizeUtil.getScreenWidthHeight(NPSDK.getApplicationContext());
        this.screenWidth = screenWidthHeight[0];
        this.screenHeight = screenWidthHeight[1];
    }
}
