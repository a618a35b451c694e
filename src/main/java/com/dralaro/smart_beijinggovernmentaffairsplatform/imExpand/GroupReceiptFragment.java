/*
 * Lists the group members on one side of a read receipt in BaseUserListFragment's user list.
 * onCreate takes the group id, read uids and isRead flag from the arguments set by
 * GroupReceiptActivity's adapter, and afterViews observes the group's members and keeps those
 * whose read state matches isRead.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class GroupReceiptFragment extends BaseUserListFragment {
    private GroupViewModel groupViewModel;


    private ArrayList<String> readUids;
    private String selfId;

    private String groupId;
    private boolean isRead;//已读还是未读


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupId = getArguments().getString("groupId");
        readUids = getArguments().getStringArrayList("readUids");
        isRead = getArguments().getBoolean("isRead", false);
        selfId = ChatManager.Instance().getUserId();
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        showQuickIndexBar(true);
        groupViewModel.getGroupMemberUIUserInfosLiveData(groupId, false)
                .observe(this, uiUserInfos -> {
                    List<UIUserInfo> unReadUsrInfos = new ArrayList<>();
                    // Without readUids the filtered list stays empty, but the content view is
                    // still shown.
                    if (readUids != null) {
                        for (UIUserInfo info : uiUserInfos) {
                            // A member is kept when its presence in readUids equals isRead, and
                            // the current user is always dropped: members A, B, C and self with
                            // readUids [A] give A on the read tab and B, C on the unread tab.
                            if (isRead == readUids.contains(info.getUserInfo().uid) && !TextUtils.equals(info.getUserInfo().uid, selfId)) {
                                unReadUsrInfos.add(info);
                            }
                        }
                    }
                    showContent();
                    userListAdapter.setUsers(unReadUsrInfos);
                });
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        super.onUserClick(userInfo);
    }

}
