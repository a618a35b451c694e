package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 待办状态有变化, 待办与已办列表刷新
 */
public class EB_TodoStatus {
}
