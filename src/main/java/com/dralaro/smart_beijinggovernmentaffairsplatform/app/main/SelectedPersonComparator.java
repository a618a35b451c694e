package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import java.util.Comparator;

public final class SelectedPersonComparator implements Comparator {
    public static final SelectedPersonComparator INSTANCE = new SelectedPersonComparator();

    private SelectedPersonComparator() {
    }

    @Override
    public final int compare(Object left, Object right) {
        // Both arguments must be UIUserInfo; any other type makes the cast throw
        // ClassCastException.
        return SelectedPersonActivity._lambda_receiverAMapInfo_0((UIUserInfo) left, (UIUserInfo) right);
    }
}
