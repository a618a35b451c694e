/*
 * Holds a list of UIUserInfo items. The field starts null, and the getter returns the stored list
 * itself, not a copy.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import java.util.List;

public class SelectedPersonInfoBean {

    List<UIUserInfo> allCheckItem;

    public List<UIUserInfo> getAllCheckItem() {
        return allCheckItem;
    }

    public void setAllCheckItem(List<UIUserInfo> allCheckItem) {
        this.allCheckItem = allCheckItem;
    }
}
