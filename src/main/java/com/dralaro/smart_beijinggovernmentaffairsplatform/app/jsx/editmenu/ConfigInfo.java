/*
 * Serializable wrapper around a list of FunctionItem, read back through getSelData.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版工作台“我的应用”的选择和顺序，存在 ACache "ConfigInfo" 里。
 */
public class ConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<FunctionItem> selData;

    public ConfigInfo(List<FunctionItem> selData) {
        // Keeps the caller's list as given, so later changes to that list show through.
        this.selData = selData;
    }

    public List<FunctionItem> getSelData() {
        return selData;
    }
}
