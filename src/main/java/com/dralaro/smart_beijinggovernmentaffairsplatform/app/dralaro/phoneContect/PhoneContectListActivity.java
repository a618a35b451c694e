/*
 * Hosts PhoneContectListFragment inside the shared fragment-container layout.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 手机联系人: 承载 PhoneContectListFragment
 */
public class PhoneContectListActivity extends WfcBaseActivity {

    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        // Uses replace, not add, so running afterViews again swaps in a fresh fragment instead of
        // stacking a second one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, new PhoneContectListFragment())
                .commit();
    }
}
