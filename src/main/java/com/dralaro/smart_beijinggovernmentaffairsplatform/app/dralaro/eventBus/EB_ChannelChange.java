package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 订阅号(频道)有变化, 列表重新加载
 */
public class EB_ChannelChange {
}
