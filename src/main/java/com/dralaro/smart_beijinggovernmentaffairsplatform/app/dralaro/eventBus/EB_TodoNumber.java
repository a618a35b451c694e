package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 待办数量有变化, 刷新角标
 */
public class EB_TodoNumber {
}
