package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 双击底部第1个标签(消息)
 */
public class EB_DoubleClick_Menu1 {
}
