/*
 * Shows an untitled screen with the details layout, and reads nothing from the Intent that
 * launches it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class MsgCenterDetailsActivity extends WfcBaseActivity {
    @Override
    protected void afterViews() {

        setTitle("");

    }
    @Override
    protected int contentLayout() {
        return R.layout.activity_msg_center_details;
    }

}
