/*
 * Holds a user list supplied through setUsers and filters it for a search box. searchUser keeps a
 * user if the pattern matches the display name resolved by ChatManager, the pinyin of that name,
 * or the mobile number. It labels the first hit as the start of a "搜索结果" category. It returns null
 * both when no users were set and when nothing matches, so callers cannot tell the two cases
 * apart. userCheckStatusUpdateLiveData is created on first access.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class SearchUserViewModel extends ViewModel {

    private List<UIUserInfo> users;

    private MutableLiveData<UIUserInfo> userCheckStatusUpdateLiveData;

    public MutableLiveData<UIUserInfo> userCheckStatusUpdateLiveData() {
        if (userCheckStatusUpdateLiveData == null) {
            userCheckStatusUpdateLiveData = new MutableLiveData<>();
        }
        return userCheckStatusUpdateLiveData;
    }

    public void setUsers(List<UIUserInfo> users1) {
        users = users1;
    }

    public List<UIUserInfo> searchUser(String pattern) throws Exception {
        if (users == null || users.isEmpty()) {
            return null;
        }

        List<UIUserInfo> searchUsers = new ArrayList<>();
        for (UIUserInfo user : users) {
            UserInfo userInfo = user.getUserInfo();
            String name = ChatManager.Instance().getUserDisplayName(userInfo);
            String pinyin = PinyinUtils.getPinyin(name);
            // The name and mobile checks are plain case-sensitive substring checks. Only the
            // pinyin check upper-cases the pattern first, so "zs" is compared as "ZS".
            if (name.contains(pattern) || pinyin.contains(pattern.toUpperCase()) || (userInfo.mobile != null && userInfo.mobile.contains(pattern))) {
                searchUsers.add(user);
            }
        }

        if (searchUsers.isEmpty()) {
            return null;
        }

        // Only the first result gets the category header, so one heading appears above all the
        // results.
        searchUsers.get(0).setShowCategory(true);
        searchUsers.get(0).setCategory("搜索结果");

        return searchUsers;
    }

}
