/*
 * Shows the departments of one organisation, given by the "orgId" intent extra, and lets the user
 * open a department's user list. afterViews wires the click handlers and an adapter around one
 * list, dipartMentList, which the department request callback refills in place before calling
 * notifyDataSetChanged. Tapping a row calls showUserList, which passes on the same orgId plus that
 * row's id and name. The search bar and the more icon both open the user search screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.content.Context;
import android.content.Intent;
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
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShiJuBuMenListActivity extends WfcBaseActivity implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_my)
    TextView tv_title;
    private LinearLayoutManager layoutManager;
    private BuMenAdapter buMenAdapter;
    /**
     * Backing list shared with buMenAdapter; it is cleared and refilled, never replaced, so the
     * adapter always sees the current rows.
     */
    private List<BuMenBean> dipartMentList;
    /**
     * Created by setLpd before any request; shown while departments load and cancelled in the
     * callback whether or not the request succeeded.
     */
    private LoadingProgressDialog lpd;
    /**
     * Kept from the launching intent so every opened user list receives the same organisation id.
     */
    private String orgId;

    @Override
    protected int contentLayout() {
        return R.layout.activity_shi_ju_list;
    }


    @Override
    protected void afterViews() {
        super.afterViews();
        setLpd();
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        dipartMentList = new ArrayList<>();
        buMenAdapter = new BuMenAdapter(getBaseContext(), dipartMentList);
        recyclerView.setAdapter(buMenAdapter);
        orgId = getIntent().getStringExtra("orgId");
        String name = getIntent().getStringExtra("name");
        // Without an orgId no request is sent and the list stays empty. The token comes from the
        // "config" preferences and is null if none was stored.
        if (!Utils.isEmpty(orgId)) {
            String access_token = getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);
            lpd.show();
            new GetDepartmentListAPI(access_token, orgId, new GetDepartmentListAPI.GetDepartmentListIF() {
                @Override
                public void getDepartmentList(boolean success, List<BuMenBean> buMenBeanList) {
                    lpd.cancel();
                    // On failure the previous rows stay as they were; the dialog has already been
                    // cancelled above.
                    if (success) {
                        dipartMentList.clear();
                        dipartMentList.addAll(buMenBeanList);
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
            public void onItemClick(View view, BuMenBean buMenBean, int pos) {
                showUserList(buMenBean);
            }
        });
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
    }

    /**
     * 进入用户列表
     *
     * @param buMenBean
     */
    private void showUserList(BuMenBean buMenBean) {
        // The next screen gets the tapped department's name for its title, the organisation id
        // held here and the department id of the tapped row.
        Intent intent = new Intent(this, ChuShiUserListActivity.class);
        intent.putExtra("name", buMenBean.getName());
        intent.putExtra("orgId", orgId);
        intent.putExtra("departmentId", buMenBean.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            // Both views fall through to the same search screen.
            case R.id.ll_search:
            case R.id.iv_more:
                searchUser();
                break;

        }
    }

    private void searchUser() {
        Intent intent = new Intent(this, SearchUserActivity.class);
        startActivity(intent);
    }

}
