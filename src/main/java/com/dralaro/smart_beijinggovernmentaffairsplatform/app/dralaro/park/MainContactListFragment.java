/*
 * Contact list screen built on BaseUserListFragment: it shows the quick index bar, feeds the
 * contact LiveData into the user list adapter, adds a contact-count footer and turns clicks into
 * activity launches. A user click opens that user's details; header clicks open friend requests,
 * groups or channels.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.brimetec.chat.kit.channel.ChannelListActivity;
import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.model.ContactCountFooterValue;
import cn.brimetec.chat.kit.contact.model.FriendRequestValue;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.brimetec.chat.kit.contact.viewholder.footer.ContactCountViewHolder;
import cn.brimetec.chat.kit.group.GroupListActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.brimetec.chat.kit.widget.QuickIndexBar;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;

import java.util.List;

public class MainContactListFragment extends BaseUserListFragment implements QuickIndexBar.OnLetterUpdateListener {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        showQuickIndexBar(true);

        // Every emission replaces the adapter's users wholesale; contacts may be null per the
        // annotation and is passed on unchanged.
        contactViewModel.contactListLiveData().observe(this, new Observer<List<UIUserInfo>>() {
            @Override
            public void onChanged(@Nullable List<UIUserInfo> contacts) {
                showContent();
                userListAdapter.setUsers(contacts);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Left empty, so this fragment adds no header rows of its own.
     */
    @Override
    public void initHeaderViewHolders() {
    }


    @Override
    public void initFooterViewHolders() {
        // A single footer row using ContactCountViewHolder and a fresh ContactCountFooterValue.
        addFooterViewHolder(ContactCountViewHolder.class, R.layout.contact_item_footer, new ContactCountFooterValue());
    }


    @Override
    public void onUserClick(UIUserInfo userInfo) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        // The receiving activity reads the wrapped UserInfo under the key "userInfo".
        intent.putExtra("userInfo", userInfo.getUserInfo());
        startActivity(intent);
    }


    /**
     * Position 0 opens friend requests, 1 the group list, 2 the channel list; any other position
     * does nothing.
     */
    @Override
    public void onHeaderClick(int position) {
        switch (position) {
            case 0:
                ((MainActivity) getActivity()).hideUnreadFriendRequestBadgeView();
                showFriendRequest();
                break;
            case 1:
                showGroupList();
                break;
            case 2:
                showChannelList();
                break;
            default:
                break;
        }
    }

    //显示朋友请求
    private void showFriendRequest() {
        // Header 0 is reset to a count of 0 and the unread request status is cleared before the
        // list opens, so the badge drops at once.
        FriendRequestValue friendRequestHeaderValue = new FriendRequestValue(0);
        userListAdapter.updateHeader(0, friendRequestHeaderValue);
        contactViewModel.clearUnreadFriendRequestStatus();
        startActivity(new Intent(getActivity(), FriendRequestListActivity.class));
    }

    //显示群列表
    private void showGroupList() {
        startActivity(new Intent(getActivity(), GroupListActivity.class));
    }

    //显示频道列表
    private void showChannelList() {
        startActivity(new Intent(getActivity(), ChannelListActivity.class));
    }

}
