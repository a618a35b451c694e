package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 双击底部第4个标签(动态)
 */
public class EB_DoubleClick_Menu3 {
}
