package com.lanretia.sdktools;

/**
 * 静态取得 SDK 信息（EMMClient 的简写）
 */
public class EMMSDK {

    public static String getSandboxRootPath() {
        return EMMClient.getInstance().getSandboxRootPath();
    }
}
