/*
 * Shows one channel's contents screen. It reads the ChannelInfo passed in the launching Intent
 * under the "channelInfo" key, titles the screen with its name, and places a
 * MsgCenterContentsFragment in the container. The "more" menu item hands the same ChannelInfo on
 * to MsgCenterDetailsActivity.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.content.Intent;
import android.view.MenuItem;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.ChannelInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MsgCenterContentsActivity extends WfcBaseActivity {
    private ChannelInfo channelInfo;
    @Override
    protected void afterViews() {
        // afterViews runs after the contentLayout layout is in place, so the container is there.
        // The "channelInfo" extra must be present, because its name is read on the next line.
        channelInfo = getIntent().getParcelableExtra("channelInfo");

        setTitle(channelInfo.name);

        MsgCenterContentsFragment msgCenterContentsFragment = new MsgCenterContentsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, msgCenterContentsFragment).commit();
    }
    @Override
    protected int contentLayout() {
        return R.layout.activity_msg_center_contents;
    }

    @Override
    protected int menu() {
        return R.menu.msg_center_content;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the "more" item is handled here; every other item goes on to the base class.
        if (item.getItemId() == R.id.more) {
            showMsgCenterDetails();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    void showMsgCenterDetails() {
        Intent intent =new Intent(this, MsgCenterDetailsActivity.class);
        // Uses the same extra key that afterViews reads, so the details screen gets the same
        // channel.
        intent.putExtra("channelInfo",channelInfo);
        startActivity(intent);
    }
}
