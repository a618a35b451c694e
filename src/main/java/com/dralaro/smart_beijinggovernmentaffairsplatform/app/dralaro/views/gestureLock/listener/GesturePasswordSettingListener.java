package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener;

/**
 * 设置密码: 第一次绘制结束(返回 true 接受并等待第二次), 两次一致则保存成功, 不一致则失败
 */
public interface GesturePasswordSettingListener {
    boolean onFirstInputComplete(int len);

    void onSuccess();

    void onFail();
}
