// Stand-in for the IM client SDK (cn.wildfirechat, not served): the users a search found. It is
// called on the caller's thread before the call returns.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.UserInfo;

public interface SearchUserCallback {
    void onSuccess(List<UserInfo> userInfos);

    void onFail(int errorCode);
}
