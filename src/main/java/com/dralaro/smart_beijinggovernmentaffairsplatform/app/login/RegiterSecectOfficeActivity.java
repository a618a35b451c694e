/*
 * Shows a paged, searchable list of departments for the region passed in the launching intent, and
 * hands the chosen department back to other components. Each load posts a JSON request with the
 * page number, the region id and the current search text, then either replaces the list (page 0)
 * or appends to it (later pages). Pull-to-refresh, the search key and the first load all start
 * again from page 0, while load-more moves to the next page. The fields pageNo, title and
 * departmentBeans are shared by these listeners and by the response callbacks. Tapping a row posts
 * that department on the default EventBus and closes the screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.google.gson.JsonObject;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.SelectOfficeAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.OrgLoatBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegistRegionBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp;

/**
 * 注册选择部门
 */
public class RegiterSecectOfficeActivity extends WfcBaseActivity implements View.OnClickListener {

    private String TAG = "SearchHaveDoneActivity";
    /**
     * The adapter is built on this same list, so responses change it in place and then call
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<DepartmentBean> departmentBeans = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView ed_title;
    @BindView(R.id.rv_todoEvent)
    RecyclerView rv_todoEvent;
    private RegistRegionBean registRegionBean;
    private SelectOfficeAdapter scheduleListAdapter;
    private String access_token;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int contentLayout() {
        return R.layout.activity_regiter_secect_office;
    }

    @Override
    protected void afterViews() {
        Log.d(TAG, "afterViews: ");
        initData();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 0 makes the response handler clear the list before adding, so a refresh
                // replaces the old rows rather than adding to them.
                pageNo = 0;
                getOrgList(pageNo);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is advanced before the request is sent, so the error handler can step it
                // back if this page fails.
                pageNo++;
                getOrgList(pageNo);
            }
        });

        ed_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action starts a query; the new title applies to all later pages
                // as well, since getOrgList reads the field each time.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.showToast(RegiterSecectOfficeActivity.this, "搜索----");
                    title = textView.getText().toString();
                    pageNo = 0;
                    getOrgList(pageNo);
                }
                // Returning false leaves the key event unconsumed, so the view's default handling
                // still runs after the search starts.
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    private void initData() {
        access_token = getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);
        Log.d(TAG, "initTodoData");
        // getOrgList reads this bean's id for every request, so the launching intent must supply
        // it or the first load throws a NullPointerException.
        registRegionBean = (RegistRegionBean) getIntent().getSerializableExtra("selectedRegionBean");

        scheduleListAdapter = new SelectOfficeAdapter(this, departmentBeans);
        rv_todoEvent.setLayoutManager(new LinearLayoutManager(this));
        rv_todoEvent.setAdapter(scheduleListAdapter);

        scheduleListAdapter.setItemClickListener(new SelectOfficeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position refers to departmentBeans, which is the adapter's list, so it picks
                // the row that was tapped.
                EventBus.getDefault().post(departmentBeans.get(position));
                finish();
            }
        });
        pageNo = 0;
        getOrgList(0);
    }

    /**
     * Index of the last page requested; 0 is the first page, and each page holds up to 25 rows.
     */
    private int pageNo = 0;

    /**
     * Search text sent as the title filter; empty until the user searches.
     */
    String title = "";

    private void getOrgList(int page) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageSize", 25);
        jsonObject.addProperty("pageNo", page);
        jsonObject.addProperty("appRegionId", registRegionBean.getId());
        jsonObject.addProperty("title", title);
        RxHttp.postJson("https://app.example/admin/api/register/orgs/getOrgList")
                .addAll(jsonObject)
                .asObject(OrgLoatBean.class)
                .subscribe(bean -> {
                    if (bean.getStatus() == 200) {
                        Log.d(TAG, "onResume: " + bean.getData().size());
                        // The lambda uses the captured page argument, not the field, so a slow
                        // response is still treated as the page it asked for.
                        if (page == 0) {
                            // List changes and UI calls are posted with runOnUiThread so they run
                            // on the main thread, whichever thread delivers the response.
                            runOnUiThread(() -> {
                                departmentBeans.clear();
                                departmentBeans.addAll(bean.getData());
                                refreshLayout.finishRefresh();
                                scheduleListAdapter.notifyDataSetChanged();
                            });
                        } else {
                            runOnUiThread(() -> {
                                departmentBeans.addAll(bean.getData());
                                refreshLayout.finishLoadMore();
                                scheduleListAdapter.notifyDataSetChanged();
                            });
                        }
                        // An empty page ends the load-more spinner even on page 0, where refresh
                        // has already been finished above.
                        if (bean.getData().size() == 0) {
                            runOnUiThread(() -> {
                                if (bean.getData().size() == 0) {
                                    UIUtils.showToast("无数据");
                                    refreshLayout.finishLoadMore();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtils.showToast(bean.getMsg());
                            }
                        });
                    }

                }, e -> {
                    // A failed request leaves the list as it was and shows the error message.
                    Log.e(TAG, "getOrgList: ", e);
                    runOnUiThread(() -> {
                        if (page == 0) {
                            refreshLayout.finishRefresh();
                        } else {
                            // Steps back only if no later refresh or load has changed pageNo. For
                            // example, if page 2 fails while pageNo is still 2, it becomes 1 and
                            // the next load-more asks for page 2 again. If a refresh has set
                            // pageNo to 0 in the meantime, that value is kept.
                            if (pageNo == page) {
                                pageNo = page - 1;
                            }
                            refreshLayout.finishLoadMore();
                        }
                        UIUtils.showToast(String.valueOf(e.getMessage()));
                    });
                });
    }
}
