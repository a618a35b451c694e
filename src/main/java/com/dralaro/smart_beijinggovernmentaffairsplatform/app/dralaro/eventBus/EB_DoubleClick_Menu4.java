package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 双击底部第3个标签(工作台)
 */
public class EB_DoubleClick_Menu4 {
}
