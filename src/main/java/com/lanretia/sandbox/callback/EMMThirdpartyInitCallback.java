package com.lanretia.sandbox.callback;

/**
 * 第三方应用接收 EMM 下发沙箱信息时注册的回调（EMMSandboxUtil.registerThirdpartyAppReceiver）
 */
public interface EMMThirdpartyInitCallback {
}
