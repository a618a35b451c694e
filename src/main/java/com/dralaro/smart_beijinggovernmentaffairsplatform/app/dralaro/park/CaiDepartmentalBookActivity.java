/*
 * Shows one organisation's address book as two lists: departments on top and people below. Both
 * lists are filled from DepartmentBookViewModel live data, keyed by the orgId extra and the access
 * token saved in the "config" preferences. Tapping a department starts another instance of this
 * same activity for that department, so drilling down stacks one screen per level. Tapping a
 * person opens their chat profile. The search row passes orgId, isChild and token on to
 * SearchDepartmentUser.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.CaiDepartmentRvAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.CaiDepartmentUserRvAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentUserModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.viewModel.DepartmentBookViewModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.SearchDepartmentUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门通讯录: 上方为下级部门, 下方为人员。extra "name" 为标题, "orgId" 为单位或部门(没有时为本单位),
 * 显示其下级部门与人员; "isChild" 为 true 表示部门。
 * 点击部门进入该部门的通讯录, 点击人员看其信息, 搜索框在本单位(部门则在本部门)中找人。
 */
public class CaiDepartmentalBookActivity extends WfcBaseActivity {

    /**
     * The adapters are built with these two lists, and the click handlers index them by adapter
     * position, so they must stay in step with what is shown; the observers refill them in place
     * rather than replacing them.
     */
    private final List<DepartmentModel> departments = new ArrayList<>();
    private final List<DepartmentUserModel> users = new ArrayList<>();
    private String orgId;
    private boolean isChild;
    private String token;

    @Override
    protected int contentLayout() {
        return R.layout.activity_cai_departmental_book;
    }

    @Override
    protected void afterViews() {
        String name = getIntent().getStringExtra("name");
        if (!Utils.isEmpty(name)) {
            setTitleText(name);
        }
        // May be null when no extra is passed; it is forwarded unchanged to the view model and to
        // the search screen.
        orgId = getIntent().getStringExtra("orgId");
        isChild = getIntent().getBooleanExtra("isChild", false);
        // Null when no token has been saved; it is still passed to both queries and to search.
        token = getSharedPreferences("config", MODE_PRIVATE).getString("access_token", null);

        RecyclerView rvDepartments = findViewById(R.id.rv_departments);
        rvDepartments.setLayoutManager(new LinearLayoutManager(this));
        CaiDepartmentRvAdapter departmentAdapter = new CaiDepartmentRvAdapter(this, departments);
        departmentAdapter.setOnItemClickListener((view, position) -> openDepartment(departments.get(position)));
        rvDepartments.setAdapter(departmentAdapter);

        RecyclerView rvUsers = findViewById(R.id.rv_users);
        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        CaiDepartmentUserRvAdapter userAdapter = new CaiDepartmentUserRvAdapter(this, users);
        userAdapter.setOnItemClickListener((view, position) -> showUser(users.get(position)));
        rvUsers.setAdapter(userAdapter);

        findViewById(R.id.ll_search).setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchDepartmentUser.class);
            intent.putExtra("isChild", isChild);
            intent.putExtra("orgId", orgId);
            intent.putExtra("token", token);
            startActivity(intent);
        });

        // Scoped to this activity through ViewModelProvider; observing with this activity as
        // lifecycle owner delivers updates only while it is active.
        DepartmentBookViewModel viewModel = new ViewModelProvider(this).get(DepartmentBookViewModel.class);
        viewModel.getDepartmentList(orgId, token).observe(this, list -> {
            // Clear before addAll, so each emission replaces the list instead of appending to it.
            departments.clear();
            departments.addAll(list);
            departmentAdapter.notifyDataSetChanged();
        });
        viewModel.getUserList(orgId, token).observe(this, list -> {
            users.clear();
            users.addAll(list);
            userAdapter.notifyDataSetChanged();
        });
    }

    private void openDepartment(DepartmentModel department) {
        // Opens a new copy of this screen for the tapped department, marked as a department with
        // isChild true.
        Intent intent = new Intent(this, CaiDepartmentalBookActivity.class);
        intent.putExtra("name", department.getName());
        intent.putExtra("orgId", department.getId());
        intent.putExtra("isChild", true);
        startActivity(intent);
    }

    private void showUser(DepartmentUserModel user) {
        // Uses the chat SDK's cached user info without refreshing; when it returns null the tap
        // silently does nothing.
        UserInfo userInfo = ChatManager.Instance().getUserInfo(user.getId(), false);
        if (userInfo == null) return;
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }
}
