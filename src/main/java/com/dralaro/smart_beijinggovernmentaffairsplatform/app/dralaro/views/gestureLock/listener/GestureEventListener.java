/*
 * Single-method callback that receives one boolean result, matched, per reported gesture event.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener;

/**
 * 已设置密码时, 一次绘制结束: 是否与密码一致
 */
public interface GestureEventListener {
    void onGestureEvent(boolean matched);
}
