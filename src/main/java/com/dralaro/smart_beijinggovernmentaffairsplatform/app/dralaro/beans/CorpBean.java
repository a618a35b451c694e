/*
 * A Serializable tenant record holding an id, a name, a main-tenant marker kept as text, and a
 * flag for whether it is selected in a list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 租户(单位): isMainCorp 为 "1" 时是主租户; select 为下拉列表中是否选中
 */
public class CorpBean implements Serializable {

    private String corpId;
    private String corpName;
    /**
     * The marker is a String, not a boolean, so tests must compare the text. A missing JSON field
     * leaves it null.
     */
    private String isMainCorp;
    /**
     * Defaults to false, so a freshly parsed tenant starts unselected unless the JSON sets it.
     */
    private boolean select;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getIsMainCorp() {
        return isMainCorp;
    }

    public void setIsMainCorp(String isMainCorp) {
        this.isMainCorp = isMainCorp;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
