/*
 * Shows the new-friends screen by placing a FriendRequestListFragment in the container layout once
 * the views exist; the activity itself holds no request state.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * The friend requests the user received and sent.
 */
public class FriendRequestListActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        setTitleText("新的朋友");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerFrameLayout, new FriendRequestListFragment())
                .commit();
    }
}
