/*
 * Callback with no arguments, fired through onUnmatchedExceedBoundary when its limit is reached.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.gestureLock.listener;

/**
 * 连续绘制错误达到上限
 */
public interface GestureUnmatchedExceedListener {
    void onUnmatchedExceedBoundary();
}
