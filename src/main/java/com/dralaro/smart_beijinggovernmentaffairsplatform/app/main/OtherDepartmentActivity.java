/*
 * Shows a vertical list of organisations handed over through the starting intent. The layout is
 * bound before afterViews runs, and afterViews then wires rv_other to a linear layout manager and
 * an adapter built over that list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.CaiOtherOrgRVAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ZuZhiBean;

import java.util.List;

public class OtherDepartmentActivity extends WfcBaseActivity {


    @BindView(R.id.rv_other)
    RecyclerView rv_other;
    /**
     * The same list object is handed to the adapter, which renders it.
     */
    private List<ZuZhiBean> others;
    private CaiOtherOrgRVAdapter adapter;

    @Override
    protected int contentLayout() {
        return R.layout.activity_other_department;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        setTitleText("其他组织");

        // A vertical linear manager lays out one entry per row, top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_other.setLayoutManager(layoutManager);

        // The starting intent must carry extras with a serializable list under the key "others";
        // the cast to List of ZuZhiBean is unchecked.
        others = (List<ZuZhiBean>) getIntent().getExtras().getSerializable("others");

        adapter = new CaiOtherOrgRVAdapter(this, others);
        rv_other.setAdapter(adapter);

    }
}
