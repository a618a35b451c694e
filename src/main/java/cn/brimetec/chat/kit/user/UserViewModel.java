/*
 * Wraps ChatManager's user lookups and relays its user-info updates. The constructor registers the
 * model as a listener and onCleared removes it, so updates arrive only while the ViewModel lives.
 * Each batch is posted to userInfoLiveData as ChatManager delivered it.
 */
package cn.brimetec.chat.kit.user;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnUserInfoUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Users as the IM client holds them; userInfoLiveData tells of each change of user information.
 */
public class UserViewModel extends ViewModel implements OnUserInfoUpdateListener {
    private final MutableLiveData<List<UserInfo>> userInfoLiveData = new MutableLiveData<>();

    public UserViewModel() {
        ChatManager.Instance().addUserInfoUpdateListener(this);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeUserInfoUpdateListener(this);
    }

    @Override
    public void onUserInfoUpdate(List<UserInfo> userInfos) {
        // postValue works from any thread; batches posted before the main thread runs collapse to
        // the last one.
        userInfoLiveData.postValue(userInfos);
    }

    public MutableLiveData<List<UserInfo>> userInfoLiveData() {
        return userInfoLiveData;
    }

    public String getUserId() {
        return ChatManager.Instance().getUserId();
    }

    public UserInfo getUserInfo(String userId, boolean refresh) {
        return ChatManager.Instance().getUserInfo(userId, refresh);
    }

    /**
     * The users of these ids that the IM server knows, in the given order.
     */
    public List<UserInfo> getUserInfos(List<String> userIds) {
        List<UserInfo> userInfos = new ArrayList<>();
        for (String userId : userIds) {
            // Lookups that return null are dropped, so the result can be shorter than the ids and
            // positions need not line up.
            UserInfo userInfo = getUserInfo(userId, false);
            if (userInfo != null) {
                userInfos.add(userInfo);
            }
        }
        return userInfos;
    }

    public String getUserDisplayName(UserInfo userInfo) {
        return ChatManager.Instance().getUserDisplayName(userInfo);
    }
}
