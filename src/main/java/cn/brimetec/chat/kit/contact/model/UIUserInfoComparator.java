package cn.brimetec.chat.kit.contact.model;

import java.util.Comparator;

/**
 * Singleton with a private constructor; the ordering comes entirely from UIUserInfo.compare, the
 * order of UIUserInfo.fromUserInfos.
 */
public final class UIUserInfoComparator implements Comparator<UIUserInfo> {

    public static final UIUserInfoComparator INSTANCE = new UIUserInfoComparator();

    private UIUserInfoComparator() {

    }

    @Override
    public int compare(UIUserInfo o1, UIUserInfo o2) {
        return UIUserInfo.compare(o1, o2);
    }
}
