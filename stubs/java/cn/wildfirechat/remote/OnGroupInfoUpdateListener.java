// Stand-in for the IM client SDK (cn.wildfirechat, not served): told when the IM server's group
// information changes.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.GroupInfo;

public interface OnGroupInfoUpdateListener {
    void onGroupInfoUpdate(List<GroupInfo> groupInfos);
}
