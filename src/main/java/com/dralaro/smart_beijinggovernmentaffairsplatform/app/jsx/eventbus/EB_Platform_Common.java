/*
 * Event carrying a change to the common apps; type decides whether app or commons holds the data.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.eventbus;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.util.List;

/**
 * 常用应用变化：type 1 添加 app，2 取消 app，3 用 commons 替换整个列表（排序、删除后保存）。
 */
public class EB_Platform_Common {
    public int type;
    public FunctionItem app;
    public List<FunctionItem> commons;

    public EB_Platform_Common(int type, FunctionItem app, List<FunctionItem> commons) {
        this.type = type;
        this.app = app;
        this.commons = commons;
    }
}
