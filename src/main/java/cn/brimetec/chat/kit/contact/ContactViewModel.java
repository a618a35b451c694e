/*
 * Exposes the contact screens' data as live values read from the chat client. The friend list is
 * rebuilt from the client on each request. The unread friend request status is read once at
 * construction and reset to 0 when cleared. Recommended users come from a server request whose
 * answer arrives later, in a fresh live value per call. Friend, favourite and blacklist checks go
 * straight to the client.
 */
package cn.brimetec.chat.kit.contact;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.OperateResult;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetReconmendUserListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's contacts: friends, the unread friend requests, favourites and the users the app's
 * server recommends.
 */
public class ContactViewModel extends ViewModel {
    private final MutableLiveData<List<UIUserInfo>> contactListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> friendRequestUpdatedLiveData = new MutableLiveData<>();

    public ContactViewModel() {
        // Seeded here so observers of friendRequestUpdatedLiveData get a value before anything
        // clears it.
        friendRequestUpdatedLiveData.setValue(ChatManager.Instance().getUnreadFriendRequestStatus());
    }

    /**
     * The friends, sorted by index letter; loaded again on each call.
     */
    public MutableLiveData<List<UIUserInfo>> contactListLiveData() {
        ChatManager chatManager = ChatManager.Instance();
        List<UserInfo> friends = new ArrayList<>();
        for (String uid : chatManager.getMyFriendList(false)) {
            UserInfo userInfo = chatManager.getUserInfo(uid, false);
            // Uids the client has no profile for are left out rather than shown as empty rows.
            if (userInfo != null) {
                friends.add(userInfo);
            }
        }
        // Uses setValue, so this must run on the main thread; each call replaces the list that
        // every observer of the shared live value sees.
        contactListLiveData.setValue(UIUserInfo.fromUserInfos(friends));
        return contactListLiveData;
    }

    /**
     * The number of friend requests received and not yet seen.
     */
    public MutableLiveData<Integer> friendRequestUpdatedLiveData() {
        return friendRequestUpdatedLiveData;
    }

    public void clearUnreadFriendRequestStatus() {
        ChatManager.Instance().clearUnreadFriendRequestStatus();
        friendRequestUpdatedLiveData.setValue(0);
    }

    public boolean isFriend(String userId) {
        return ChatManager.Instance().isMyFriend(userId);
    }

    public boolean isFav(String userId) {
        return ChatManager.Instance().isFavUser(userId);
    }

    public boolean isBlacklisted(String userId) {
        return ChatManager.Instance().isBlackListed(userId);
    }

    /**
     * The users the app's server recommends to this user, sorted by index letter; a failed request
     * gives an unsuccessful result.
     */
    public MutableLiveData<OperateResult<List<UIUserInfo>>> getRecommendUsers(String token) {
        // A new live value per call, so two requests in flight each report to their own observer.
        MutableLiveData<OperateResult<List<UIUserInfo>>> result = new MutableLiveData<>();
        new GetReconmendUserListAPI(token, (boolean success, List<RecommendUserInfo> users) -> {
            if (!success) {
                // A failure carries no list and code -1, while a success carries code 0, so
                // callers can tell them apart by the code.
                result.setValue(new OperateResult<>(null, -1));
                return;
            }
            List<UserInfo> userInfos = new ArrayList<>();
            for (RecommendUserInfo user : users) {
                // Copies each recommended user into a chat-client UserInfo field by field, so
                // UIUserInfo.fromUserInfos can sort it and give it an index letter just as it does
                // for friends.
                UserInfo userInfo = new UserInfo();
                userInfo.uid = user.uid;
                userInfo.name = user.name;
                userInfo.displayName = user.displayName;
                userInfo.portrait = user.portrait;
                userInfo.gender = user.gender;
                userInfo.mobile = user.mobile;
                userInfo.email = user.email;
                userInfo.address = user.address;
                userInfo.company = user.company;
                userInfo.social = user.social;
                userInfo.extra = user.extra;
                userInfos.add(userInfo);
            }
            result.setValue(new OperateResult<>(UIUserInfo.fromUserInfos(userInfos), 0));
        }).request();
        return result;
    }
}
