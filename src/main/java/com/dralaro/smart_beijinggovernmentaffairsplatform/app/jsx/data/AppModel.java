/*
 * Serializable holder for a tenant's apps: vos holds every app and customGrouping the named
 * groups, each Custom carrying its own vos. There are no setters here, so fields stay null until
 * something outside sets them.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.io.Serializable;
import java.util.List;

/**
 * 租户下的应用：vos 为全部应用，customGrouping 为自定义分组（含名为“全部”的分组）。
 */
public class AppModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<FunctionItem> vos;
    private List<Custom> customGrouping;

    public List<FunctionItem> getVos() {
        return vos;
    }

    public List<Custom> getCustomGrouping() {
        return customGrouping;
    }

    public static class Custom implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;
        public List<FunctionItem> vos;
    }
}
