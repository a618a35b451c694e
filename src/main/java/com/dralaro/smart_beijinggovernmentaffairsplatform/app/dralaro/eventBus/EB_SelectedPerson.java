/*
 * Event holding the chosen users; the list reference is kept as given.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import java.util.List;

/**
 * 已选择的人员, 以粘性事件交给组织架构选人页
 */
public class EB_SelectedPerson {

    private List<UIUserInfo> selectedPerson;

    public List<UIUserInfo> getSelectedPerson() {
        return selectedPerson;
    }

    public void setSelectedPerson(List<UIUserInfo> selectedPerson) {
        this.selectedPerson = selectedPerson;
    }
}
