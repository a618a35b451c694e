/*
 * Shows one group's members by putting a GroupMemberListFragment into the container layout and
 * passing on the "groupId" extra this screen was started with.
 */
package cn.brimetec.chat.kit.group;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * The members of the group of the "groupId" extra.
 */
public class GroupMemberListActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        setTitleText("群成员");
        // replace rather than add, so the container holds a single fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerFrameLayout, GroupMemberListFragment.newInstance(getIntent().getStringExtra("groupId")))
                .commit();
    }
}
