/*
 * Orders people by the first character that ContactSearchModule.getAllFirstLetter returns for the
 * first character of each display name. The shared INSTANCE is the only instance.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.search.module.ContactSearchModule;

import java.util.Comparator;

/**
 * Orders selected people by the first letter of their display name.
 */
public final class SelectedPersonComparator implements Comparator<UIUserInfo> {
    public static final SelectedPersonComparator INSTANCE = new SelectedPersonComparator();

    private SelectedPersonComparator() {
    }

    @Override
    public final int compare(UIUserInfo o1, UIUserInfo o2) {
            // Only the first character of each name counts, so names that start with the same
            // letter compare as equal. An empty displayName makes substring(0,1) throw
            // StringIndexOutOfBoundsException.
            char[] chars = ContactSearchModule.getAllFirstLetter(o1.getUserInfo().displayName.substring(0,1)).toCharArray();
            char[] chars2 = ContactSearchModule.getAllFirstLetter(o2.getUserInfo().displayName.substring(0,1)).toCharArray();

            // Compares char code values, so 'A' (65) sorts before 'B' (66).
            if (chars[0] > chars2[0]) {
                return 1;
            } else if (chars[0] == chars2[0]) {
                return 0;
            } else
                return -1;
    }
}
