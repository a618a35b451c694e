/*
 * Activity that sets its title and shows a `TransferGroupFragment` for the group passed in the
 * `groupInfo` intent extra.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.GroupInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class TransferGroupActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        setTitleText("群主管理权转让");
        // The extra is passed on as-is; the fragment dereferences it, so the caller must supply
        // it.
        GroupInfo groupInfo = getIntent().getParcelableExtra("groupInfo");
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, TransferGroupFragment.newInstance(groupInfo)).commit();
    }
}
