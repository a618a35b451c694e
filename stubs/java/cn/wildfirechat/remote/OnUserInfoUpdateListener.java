// Stand-in for the IM client SDK (cn.wildfirechat, not served): told when the IM server's user
// information changes.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.UserInfo;

public interface OnUserInfoUpdateListener {
    void onUserInfoUpdate(List<UserInfo> userInfos);
}
