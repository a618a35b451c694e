package com.velnevik.hook;

import android.util.Log;

public class NativeHandler {

    /**
     * 初始化EMM框架
     */
    protected static native void nativeEMMInit(int wlpType);

    /**
     * 是否禁用网络
     */
    protected static native void nativeSetDisableNetwork(boolean disable);

    protected static native void nativeAddNetworkRedirInfo(String key);

    /**
     * 域名映射
     */
    protected static native void nativeAddDomainInfo(String key);

    protected static native void nativeAddHookPath(String path);

    /**
     * AppIronHook passes the same library path for both dalvikDexPath and soPath.
     */
    protected static native void nativeEnableHook(String dalvikDexPath,String soPath,int sdkInt,int previewSdkInt,boolean debug);

    //刷新EMM框架到应用层
    protected static native void nativeRefreshHook();

    protected static native void nativeSetKey(String key);

    protected static native void nativeEntryData(byte[] datas,int dataLength);

    /**
     * Reached through the three-argument AppIronHook.entryData.
     */
    protected static native void nativeDeEntryData(byte[] datas,int dataLength,String key);

    protected static native void nativeRedirectDirectory(String key,String value);

    protected static native void nativeSetTunnelIpPort(String ip,int port);

    protected static native void nativeSetEntrytionType(int type);

    //远程重定向
    public static void nativeNotifiAndroidRedirInfo(String ipOld,int portOld,String ipNew,int portNew){
        Log.i("NativeHandler",ipOld + ":" + portOld + "---->" + ipNew + ":" + portNew);
    }
}
