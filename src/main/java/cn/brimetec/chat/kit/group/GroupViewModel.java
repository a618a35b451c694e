/*
 * Wraps ChatManager group queries for the screens and forwards group-info updates as LiveData. The
 * constructor registers the view model as a listener and onCleared removes it, so updates arrive
 * only while the view model lives. getGroupMemberUIUserInfosLiveData reads the members and their
 * user info at call time and returns a new LiveData holding that snapshot, which it does not
 * update later.
 */
package cn.brimetec.chat.kit.group;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnGroupInfoUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups and their members as the IM client holds them; groupInfoUpdateLiveData tells of each
 * change of group information.
 */
public class GroupViewModel extends ViewModel implements OnGroupInfoUpdateListener {
    private final MutableLiveData<List<GroupInfo>> groupInfoUpdateLiveData = new MutableLiveData<>();

    public GroupViewModel() {
        ChatManager.Instance().addGroupInfoUpdateListener(this);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeGroupInfoUpdateListener(this);
    }

    @Override
    public void onGroupInfoUpdate(List<GroupInfo> groupInfos) {
        // postValue may be called from any thread. If several updates arrive before the main
        // thread runs, observers see only the last of them.
        groupInfoUpdateLiveData.postValue(groupInfos);
    }

    public MutableLiveData<List<GroupInfo>> groupInfoUpdateLiveData() {
        return groupInfoUpdateLiveData;
    }

    public GroupInfo getGroupInfo(String groupId, boolean refresh) {
        return ChatManager.Instance().getGroupInfo(groupId, refresh);
    }

    /**
     * The member with this id, null when the user is not in the group.
     */
    public GroupMember getGroupMember(String groupId, String memberId) {
        // Reads the members without a refresh, from what the client already holds.
        for (GroupMember member : ChatManager.Instance().getGroupMembers(groupId, false)) {
            if (member.memberId.equals(memberId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * The group's members that the IM server knows, sorted by index letter.
     */
    public MutableLiveData<List<UIUserInfo>> getGroupMemberUIUserInfosLiveData(String groupId, boolean refresh) {
        List<UserInfo> userInfos = new ArrayList<>();
        for (GroupMember member : ChatManager.Instance().getGroupMembers(groupId, refresh)) {
            // Members whose user info comes back null are left out, so the result can be shorter
            // than the member list.
            UserInfo userInfo = ChatManager.Instance().getUserInfo(member.memberId, false);
            if (userInfo != null) {
                userInfos.add(userInfo);
            }
        }
        MutableLiveData<List<UIUserInfo>> liveData = new MutableLiveData<>();
        // setValue has to run on the main thread, so this method must be called there.
        liveData.setValue(UIUserInfo.fromUserInfos(userInfos));
        return liveData;
    }
}
