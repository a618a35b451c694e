/*
 * Shows UserInfoFragment in the container layout for the passed user, titled 详细资料.
 */
package cn.brimetec.chat.kit.user;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.UserInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * The profile of the user of the "userInfo" extra.
 */
public class UserInfoActivity extends WfcBaseActivity {
    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void afterViews() {
        UserInfo userInfo = getIntent().getParcelableExtra("userInfo");
        // Without the extra the fragment has no user, so the activity closes before setting any
        // title.
        if (userInfo == null) {
            finish();
            return;
        }
        setTitleText("详细资料");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerFrameLayout, UserInfoFragment.newInstance(userInfo))
                .commit();
    }
}
