/*
 * Event carrying which dynamic-page badge type was cleared, as an int code.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 动态页某类角标已清零: 1 工作动态, 2 新闻, 3 内部新闻, 4 内部通知
 */
public class EB_BandageCount {

    private final int type;

    public EB_BandageCount(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
