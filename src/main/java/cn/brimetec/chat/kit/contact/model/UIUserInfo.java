package cn.brimetec.chat.kit.contact.model;

import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user as the contact lists show it: its index letter (category), whether the row opens a new
 * letter group (showCategory) and whether it is picked (checked).
 */
public class UIUserInfo {
    private UserInfo userInfo;
    private String category = "";
    private String sortName = "";
    private boolean showCategory;
    private boolean checked;

    public UIUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isShowCategory() {
        return showCategory;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The user with its index letter: the first letter of the display name's pinyin, upper case,
     * or "#" when the name starts with no letter.
     */
    public static UIUserInfo fromUserInfo(UserInfo userInfo) {
        UIUserInfo info = new UIUserInfo(userInfo);
        String name = ChatManager.Instance().getUserDisplayName(userInfo);
        info.sortName = PinyinUtils.getPinyin(name).toUpperCase();
        char first = info.sortName.isEmpty() ? '#' : info.sortName.charAt(0);
        info.category = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        return info;
    }

    /**
     * The users sorted by index letter ("#" last), then by the pinyin of their names; the first
     * user of each letter shows the letter.
     */
    public static List<UIUserInfo> fromUserInfos(List<UserInfo> userInfos) {
        List<UIUserInfo> infos = new ArrayList<>();
        if (userInfos == null) {
            return infos;
        }
        for (UserInfo userInfo : userInfos) {
            if (userInfo != null) {
                infos.add(fromUserInfo(userInfo));
            }
        }
        Collections.sort(infos, UIUserInfoComparator.INSTANCE);
        String category = null;
        for (UIUserInfo info : infos) {
            info.showCategory = !info.category.equals(category);
            category = info.category;
        }
        return infos;
    }

    static int compare(UIUserInfo left, UIUserInfo right) {
        boolean leftOther = "#".equals(left.category);
        if (leftOther != "#".equals(right.category)) {
            return leftOther ? 1 : -1;
        }
        return left.sortName.compareTo(right.sortName);
    }
}
