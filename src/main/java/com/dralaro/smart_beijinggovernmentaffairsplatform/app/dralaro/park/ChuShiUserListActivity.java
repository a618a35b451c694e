/*
 * Lists the people of one department. They are fetched by GetDepartmentUserListAPI using the orgId
 * and departmentId extras and the saved access token, with a loading dialog shown until the
 * callback arrives. On success the list is replaced. On failure, or when the list comes back null,
 * a toast is shown and the current list is kept, which is empty on first load. Tapping a person
 * opens their chat profile.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.BuMenUserAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetDepartmentUserListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处室(部门)人员列表: extra "name" 为标题, "orgId" 与 "departmentId" 指定部门; 点击人员看其信息
 */
public class ChuShiUserListActivity extends WfcBaseActivity {

    private final List<RecommendUserInfo> users = new ArrayList<>();
    private BuMenUserAdapter adapter;
    private LoadingProgressDialog lpd;

    @Override
    protected int contentLayout() {
        return R.layout.activity_chushi_user_list;
    }

    @Override
    protected void afterViews() {
        String name = getIntent().getStringExtra("name");
        if (!Utils.isEmpty(name)) {
            setTitleText(name);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BuMenUserAdapter(this, users);
        // This adapter's listener hands over the RecommendUserInfo itself, so no position lookup
        // into users is needed here.
        adapter.setOnItemClickListener((view, user, pos) -> showUser(user));
        recyclerView.setAdapter(adapter);

        // The dialog is created and shown before the request starts, and the callback closes it.
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
        lpd.show();
        String token = getSharedPreferences("config", MODE_PRIVATE).getString("access_token", null);
        // The department is chosen by both orgId and departmentId taken from the intent; either
        // may be null if the caller left it out.
        new GetDepartmentUserListAPI(token, getIntent().getStringExtra("orgId"), getIntent().getStringExtra("departmentId"),
                (success, list) -> {
                    // Cancelled before branching, so the dialog closes on success and on failure
                    // alike.
                    lpd.cancel();
                    // A success with a null list is treated as a failure.
                    if (success && list != null) {
                        users.clear();
                        users.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(this, "获取人员列表失败");
                    }
                }).request();
    }

    private void showUser(RecommendUserInfo user) {
        // Uses cached info only; a null result means the tap does nothing.
        UserInfo userInfo = ChatManager.Instance().getUserInfo(user.uid, false);
        if (userInfo == null) return;
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }
}
