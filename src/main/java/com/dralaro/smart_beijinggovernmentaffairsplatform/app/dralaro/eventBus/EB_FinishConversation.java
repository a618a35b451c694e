package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 关闭当前会话页
 */
public class EB_FinishConversation {
}
