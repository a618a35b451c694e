/*
 * Lists the departments of the organization named by the intent's orgId and opens a user list for
 * the tapped department. The list is fetched with the access token from the private "config"
 * preferences, behind a loading dialog that closes when the callback fires. Tapping a row starts
 * ChuShiUserListActivity with the department's name and id plus the orgId. The toolbar buttons
 * open user search or close the screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.BuMenAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetDepartmentListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.ChuShiUserListActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentActivity extends WfcBaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_my)
    TextView tv_title;

    private LinearLayoutManager layoutManager;

    /**
     * Refilled in place after a successful fetch; a failed fetch keeps the previous contents.
     */
    private List<BuMenBean> dipartMentList;
    private BuMenAdapter buMenAdapter;

    private String orgId;

    private LoadingProgressDialog lpd;

    @Override
    protected int contentLayout() {
        return R.layout.activity_shi_ju_list;
    }


    @Override
    protected void afterViews() {
        super.afterViews();
        // Must run before lpd.show() is reached further down, because it creates lpd.
        setLpd();
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        dipartMentList = new ArrayList<>();

        buMenAdapter = new BuMenAdapter(getBaseContext(), dipartMentList);
        recyclerView.setAdapter(buMenAdapter);

        orgId = getIntent().getStringExtra("orgId");
        String name = getIntent().getStringExtra("name");
        // No orgId means no request and an empty list; the title is still set from name if one is
        // given.
        if (!Utils.isEmpty(orgId)) {
            SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
            String access_token = sp.getString("access_token", null);
            lpd.show();
            new GetDepartmentListAPI(access_token, orgId, new GetDepartmentListAPI.GetDepartmentListIF() {
                @Override
                public void getDepartmentList(boolean state, List<BuMenBean> bureauBeanList) {
                    // Closed for both outcomes, so a failed request does not leave the dialog up.
                    lpd.cancel();
                    if (state) {
                        dipartMentList.clear();
                        dipartMentList.addAll(bureauBeanList);
                        buMenAdapter.notifyDataSetChanged();
                    }
                }
            }).request();
        }

        if (!Utils.isEmpty(name)) {
            tv_title.setText(name);
        }
        buMenAdapter.setOnItemClickListener(new BuMenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BuMenBean bean, int position) {
                showUserList(bean);
            }
        });
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
    }


    /**
     * Forwards the orgId from this screen's own intent together with the tapped department's id
     * and name, so the next screen receives both ids.
     */
    private void showUserList(BuMenBean bean) {
        Intent intent = new Intent(this, ChuShiUserListActivity.class);
        intent.putExtra("name", bean.getName());
        intent.putExtra("orgId", orgId);
        intent.putExtra("departmentId", bean.getId());
        startActivity(intent);

    }


    @Override
    public void onClick(View v) {
        // iv_more and ll_search share the search action; iv_fanhui closes the screen.
        switch (v.getId()) {
            case R.id.iv_more:
            case R.id.ll_search:
                searchUser();
                break;
            case R.id.iv_fanhui:
                finish();
                break;

        }
    }

    private void searchUser() {
        Intent intent = new Intent(this, SearchUserActivity.class);
        startActivity(intent);
    }


}
