package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 电脑端已被踢下线
 */
public class EB_KickoffPCClient {
}
