package com.dralaro.smart_beijinggovernmentaffairsplatform.app;

/**
 * 推送来的角标数：type 为消息类型（60001 工作动态、60002 资讯、60003 内部新闻、60004 内部通知），count 为累计数量。
 * 通过 EventBus 发给动态页。
 */
public class MyCount {
    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
