/*
 * Lets the user pick persons across the departments of one organization and posts the combined
 * selection as a map of uid lists. The department list is fetched for the intent's orgId. Each
 * department row can open UserSelectListActivity, which is given a HashMap from the adapter.
 * Selections come back as SelectPersonsMapEvent or SelectPersonNumEvent; both handlers total the
 * list sizes in the map and write the sum into the confirm label. The confirm click later reads
 * that label to decide whether anything is selected, then posts the adapter's person map in a
 * SelectDepartmentPersonMapEvent and closes.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.DepartmentPersonAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetDepartmentListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectDepartmentPersonMapEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectPersonNumEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectPersonsMapEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.UserSelectListActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDepartmentPersonActivity extends WfcBaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_my)
    TextView tv_title;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    private LinearLayoutManager layoutManager;

    private List<BuMenBean> dipartMentList;
    /**
     * Holds the selection as a map whose values are uid lists. The confirm click reads it, and
     * SelectPersonsMapEvent replaces it.
     */
    private DepartmentPersonAdapter buMenAdapter;

    private String orgId;

    private LoadingProgressDialog lpd;

    @Override
    protected int contentLayout() {
        return R.layout.activity_department_person;
    }

    @Override
    protected void beforeViews() {
        super.beforeViews();
        // Subscribes before the views are built; onDestroy undoes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // orgId is read first because the adapter constructor below also takes it.
        orgId = getIntent().getStringExtra("orgId");
        String name = getIntent().getStringExtra("name");

        setLpd();
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        dipartMentList = new ArrayList<>();

        buMenAdapter = new DepartmentPersonAdapter(getBaseContext(), dipartMentList, orgId);
        recyclerView.setAdapter(buMenAdapter);


        // No orgId skips the request and leaves the department list empty.
        if (!Utils.isEmpty(orgId)) {
            SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
            String access_token = sp.getString("access_token", null);
            lpd.show();
            new GetDepartmentListAPI(access_token, orgId, new GetDepartmentListAPI.GetDepartmentListIF() {
                @Override
                public void getDepartmentList(boolean state, List<BuMenBean> bureauBeanList) {
                    // Dismissed whether or not the request succeeded; a failure keeps the old
                    // list.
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
        buMenAdapter.setOnItemClickListener(new DepartmentPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BuMenBean bean, int position, HashMap hashMap) {
                showUserList(bean, hashMap);
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all shows the count of checked items, not the person-map total that the
                // event handlers show. Unchecking resets the label to the zero form.
                if (isChecked) {
                    buMenAdapter.setAllChecked();
                    List list = buMenAdapter.getAllCheckItem();
                    if (list != null)
                        tv_sure.setText("确定(" + list.size() + ")");
                    else tv_sure.setText("确定(0)");
                } else {
                    buMenAdapter.setAllUnChecked();
                    tv_sure.setText("确定(0)");
                }

            }
        });
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
    }


    private void showUserList(BuMenBean bean, HashMap hashMap) {
        Intent intent = new Intent(this, UserSelectListActivity.class);
        intent.putExtra("name", bean.getName());
        intent.putExtra("orgId", orgId);
        // HashMap is Serializable, so putExtra stores it as a Serializable extra.
        intent.putExtra("map", hashMap);
        intent.putExtra("departmentId", bean.getId());
        startActivity(intent);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Emptiness is judged by the label text, so every path that changes the selection
                // must keep the label in sync; any label other than the zero form passes.
                if (tv_sure.getText().equals("确定(0)")) {
                    UIUtils.showToast("至少选择一位联系人");
                } else {
                    SelectDepartmentPersonMapEvent selectDepartmentPersonMapEvent = new SelectDepartmentPersonMapEvent();
                    // Posts whatever map the adapter returns. For example, {deptA: [u1, u2],
                    // deptB: [u3]} reaches subscribers keyed by department.
                    selectDepartmentPersonMapEvent.setStringListMap(buMenAdapter.getPersonMap());
                    EventBus.getDefault().post(selectDepartmentPersonMapEvent);
                    finish();
                }
                break;
            // iv_more and ll_search share the search action.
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

    /**
     * Recounts from the adapter's current map. For example, {A: [u1, u2], B: [u3]} gives 2 + 1 =
     * 3, and the label shows 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePersonMap(SelectPersonNumEvent personMap) {
        // total number of selected persons over all departments
        int num = 0;

        for (Map.Entry<String, List<String>> entry : buMenAdapter.getPersonMap().entrySet()) {
            num += entry.getValue().size();
        }
        tv_sure.setText("确定(" + num + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePersonMap(SelectPersonsMapEvent event) {
        // Replaces the adapter's selection with the incoming map before recounting and redrawing
        // the rows.
        buMenAdapter.setPersonMap(event.getStringListMap());

        int num = 0;

        // Sums the list sizes. An empty map gives 0, which makes the confirm click refuse.
        for (Map.Entry<String, List<String>> entry : event.getStringListMap().entrySet()) {
            num += entry.getValue().size();
        }
        tv_sure.setText("确定(" + num + ")");
        // Redraws all rows after the map change.
        buMenAdapter.notifyDataSetChanged();
    }
}
