/*
 * Add-friends screen that has no state of its own. Each clickable view starts one of three
 * screens: user search, channel search, or the phone contact list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.content.Intent;
import android.view.Menu;

import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.channel.SearchChannelActivity;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect.PhoneContectListActivity;

public class MySearchAddUsersActivity extends WfcBaseActivity {

    @Override
    protected int menu() {
        return R.menu.search_portal;
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_users;
    }

    @Override
    protected void afterViews() {
        // Only sets the title; nothing else needs preparing because every action is a click
        // handler.
        setTitleText("添加好友");
    }

    @Override
    protected void afterMenus(Menu menu) {
    }

    @OnClick(R.id.tv_username)
    void searchUser() {
        // Starts the target screen without finishing this one, so pressing back returns here.
        startActivity(new Intent(MySearchAddUsersActivity.this, SearchUserActivity.class));
    }

    @OnClick(R.id.ll_channel)
    void searchChennel() {
        startActivity(new Intent(MySearchAddUsersActivity.this, SearchChannelActivity.class));
    }

    //手机好友
    @OnClick(R.id.ll_phoneFriend)
    void phoneFrind() {
        startActivity(new Intent(MySearchAddUsersActivity.this, PhoneContectListActivity.class));
    }
}
