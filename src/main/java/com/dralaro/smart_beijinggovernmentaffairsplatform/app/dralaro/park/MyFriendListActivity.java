/*
 * Shows the contact list inside this activity by placing a new MainContactListFragment in the
 * container view and setting the screen title.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MyFriendListActivity extends WfcBaseActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_my_friend_list;
    }

    @Override
    protected void afterViews() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // replace removes any fragment already in the container; commit schedules the transaction,
        // so the fragment is attached shortly after this returns.
        transaction.replace(R.id.containerFrameLayout, new MainContactListFragment()).commit();
        setTitleText("我的好友");
    }
}
