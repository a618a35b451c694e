/*
 * Hosts the message-center screen: on setup it sets the page title and puts a channel-list
 * fragment into the container frame. It also inflates a menu whose search item hands off to the
 * channel search screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.content.Intent;
import android.view.MenuItem;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.channel.SearchChannelActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MsgCenterListActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.activity_msg_center_list;
    }

    @Override
    protected void afterViews() {
        setTitle("信息中心");
        MsgCenterListFragment msgCenterListFragment = new MsgCenterListFragment();
        // replace drops any fragment already in the container, so the frame holds one list
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, msgCenterListFragment).commit();
    }

    @Override
    protected int menu() {
        return R.menu.msg_center_list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            createChannel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void createChannel() {
        Intent intent = new Intent(this, SearchChannelActivity.class);
        startActivity(intent);
        // Because this activity finishes here, backing out of the search screen skips this list.
        this.finish();
    }
}
