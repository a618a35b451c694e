package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * IM 已连接, 各页重新加载数据
 */
public class EB_RefreshPage {
}
