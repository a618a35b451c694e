/*
 * Shows a list of department children handed in by the launching Intent and closes itself once a
 * choice arrives on the EventBus. afterViews registers with the default EventBus, then initData
 * reads the "childList" extra and gives it to RegistBuMenAdapter in a vertical RecyclerView. Any
 * RegistBuMenBean.Children posted to that bus finishes the screen on the main thread. onDestroy
 * unregisters.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.RegistBuMenAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegistBuMenBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 部门
 */
public class RegistBuMenActivity extends WfcBaseActivity implements View.OnClickListener {
    private String TAG = "SearchHaveDoneActivity";
    @BindView(R.id.tv_title)
    TextView ed_title;


    /**
     * This empty list is replaced in initData by the Intent extra, so the adapter gets exactly
     * what the caller passed; a missing extra leaves this null.
     */
    List<RegistBuMenBean.Children> childrenList = new ArrayList<>();

    @BindView(R.id.rv_todoEvent)
    RecyclerView rv_todoEvent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private String access_token;

    private RegistBuMenAdapter buMenAdapter;

    @Override
    protected void afterViews() {
        Log.d(TAG, "afterViews: ");
        // Registering before initData makes the subscriber active by the time the list is shown;
        // it must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        // Reads the token from the private "config" preferences; it is null if never saved.
        access_token = getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);
        Log.d(TAG, "initTodoData");
        // Unchecked cast: the caller must put a serializable List of Children under "childList".
        childrenList = (List<RegistBuMenBean.Children>) getIntent().getSerializableExtra("childList");
        buMenAdapter = new RegistBuMenAdapter(this, childrenList);
        rv_todoEvent.setLayoutManager(new LinearLayoutManager(this));
        rv_todoEvent.setAdapter(buMenAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBuMenInfo(RegistBuMenBean.Children children) {
        finish();
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_regist_bu_men;
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Done after super.onDestroy so the bus stops delivering to this Activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
