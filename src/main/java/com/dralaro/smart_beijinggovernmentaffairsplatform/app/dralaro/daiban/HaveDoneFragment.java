/*
 * Shows a paged, pull-to-refresh list of finished to-do items fetched through CaiTodoListAPI,
 * optionally narrowed to a date range picked from a drop-down window. afterViews binds the views,
 * sets up the refresh layout and attaches the adapter, and onResume then reloads from page 0 if a
 * token exists. Refresh and load-more set a flag, adjust page and call getData. Every request
 * reports to the shared resultIF callback, which fills the list, toggles load-more and clears the
 * flags. The date filters and any EB_TodoStatus event reload the list through
 * refreshLayout.autoRefresh().
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.widget.ProgressFragment;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiTodoListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.OtherBaseData;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TodoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.DateSearchWindow;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_TodoStatus;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.group.TodoEventAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CCM_DateTime;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HaveDoneFragment extends ProgressFragment implements View.OnClickListener, DateSearchWindow.PopClickIF,
        OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.rv_todoEvent)
    RecyclerView rv_todoEvent;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_dateSearch)
    ImageView iv_dateSearch;
    @BindView(R.id.tv_dateSearch)
    TextView tv_dateSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private DateSearchWindow myPopWindow;
    private String access_token;
    private String TAG = "TodoEventActivity";
    private TodoEventAdapter scheduleListAdapter;
    private List<TodoBean> listSchedules = new ArrayList<>();
    /**
     * Zero-based page index sent with each request: reset to 0 on resume and refresh, raised on
     * load-more, and lowered again when a load-more fails so the same page is asked for next time.
     */
    private int page = 0;
    /**
     * A reply holding fewer items than this is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * Sent unchanged as the state filter on every request.
     */
    private String isState = "2,3";
    /**
     * isRefresh and isMore tell resultIF which kind of request finished; both stay false for the
     * onResume fetch, whose result simply appends to the list onResume has just cleared.
     */
    private boolean isRefresh;
    private boolean isMore;
    /**
     * Both stay 0 until a date filter is picked, and searchAll sets them back to 0.
     */
    private long start_time, end_time;

    /**
     * Single callback shared by every request, so its behaviour depends on which flag was set when
     * the request began.
     */
    private MyInterface.ResultIF<OtherBaseData<TodoBean>> resultIF = new MyInterface.ResultIF<OtherBaseData<TodoBean>>() {

        @Override
        public void onResult(boolean success, String message, OtherBaseData<TodoBean> otherBaseData) {
            if (success) {
                // Clearing again here makes the page-0 result replace whatever the list holds when
                // it arrives.
                if (isRefresh) {
                    listSchedules.clear();
                }

                // With pageSize 20, a reply of 13 items turns load-more off and shows the
                // no-more-data footer, while a reply of 20 turns it back on. A full final page of
                // exactly 20 leaves load-more on, and the next, empty page then turns it off.
                if (otherBaseData.data.size() < pageSize) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setNoMoreData(false);
                }
                listSchedules.addAll(otherBaseData.data);
                scheduleListAdapter.notifyDataSetChanged();
            } else {
                UIUtils.showToast(message);
                // Undoes the page++ from onLoadMore so the failed page is requested again.
                if (isMore) {
                    page--;
                }
            }


            // Checked after both branches so the header or footer animation stops on failure as
            // well as success.
            if (isRefresh) {
                refreshLayout.finishRefresh();
                isRefresh = false;
            }

            if (isMore) {
                refreshLayout.finishLoadMore();
                isMore = false;
            }
        }
    };

    @Override
    protected int contentLayout() {
        return R.layout.fragment_havedone;
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);

        // Paired with unregister in onDestroy; without registration updateStatus would never be
        // called.
        EventBus.getDefault().register(this);
        Log.d(TAG, "afterViews: ");
        ButterKnife.bind(this, view);

        iv_dateSearch.setOnClickListener(this);
        tv_dateSearch.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableHeaderTranslationContent(true);//是否下拉Header的时候向下平移列表或者内容
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者内容
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        // Reads the token and attaches the adapter that getData and resultIF rely on.
        initTodoData();

        myPopWindow = new DateSearchWindow(getContext(), HaveDoneFragment.this);
    }

    private void initTodoData() {
        // The token is read only here; if it is missing, onResume skips loading and the list stays
        // empty.
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        access_token = preferences.getString("access_token", null);

        scheduleListAdapter = new TodoEventAdapter(getContext(), listSchedules);
        rv_todoEvent.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_todoEvent.setAdapter(scheduleListAdapter);
        showContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(access_token)) {
            return;
        }

        // Reloads from page 0 every time the fragment resumes, for example after returning from
        // SearchHaveDoneActivity, so the list does not keep stale items.
        if (listSchedules.size() > 0) {
            listSchedules.clear();
            scheduleListAdapter.notifyDataSetChanged();
        }
        page = 0;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reached from a pull gesture or from autoRefresh(), which is how the filters and the
        // EventBus event reload the list.
        isRefresh = true;
        page = 0;
        Mlog.d("刷新了页面");
        listSchedules.clear();
        scheduleListAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        isMore = true;
        // Advanced before the request; resultIF rolls it back if the request fails.
        page++;

        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStatus(EB_TodoStatus isLeader) {
        refreshLayout.autoRefresh();
    }

    /**
     * 获取已办事项列表
     */
    private void getData() {
        // Reads the current page, pageSize, date range and state at call time, so fields changed
        // before autoRefresh() are what the request uses.
        CaiTodoListAPI auditListAPI = new CaiTodoListAPI(HaveDoneFragment.this, access_token, page, pageSize, start_time, end_time, isState,
                "", resultIF);
        auditListAPI.request();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dateSearch:
                // Both date controls open the same window, anchored under the icon and shifted 10
                // pixels down.
                myPopWindow.showAsDropDown(iv_dateSearch, 0, 10);
                break;
            case R.id.tv_dateSearch:
                myPopWindow.showAsDropDown(iv_dateSearch, 0, 10);
                break;
            case R.id.ll_search:
                startActivity(new Intent(getContext(), SearchHaveDoneActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void searchAll() {
        setTextView("全部");
        // Restores the initial zero range before reloading.
        start_time = 0;
        end_time = 0;
        refreshLayout.autoRefresh();
    }

    @Override
    public void searchOneWeek() {
        setTextView("近一周");
        // The range ends at the current time in milliseconds; autoRefresh() then goes through
        // onRefresh, which resets page to 0 so the new range starts from the first page.
        start_time = new CCM_DateTime().getlastWeek();
        end_time = System.currentTimeMillis();
        refreshLayout.autoRefresh();
    }

    @Override
    public void searchOneMonth() {
        setTextView("近一月");
        // Same pattern as searchOneWeek, with the start taken from getlastMonth().
        start_time = new CCM_DateTime().getlastMonth();
        end_time = System.currentTimeMillis();
        refreshLayout.autoRefresh();
    }

    @Override
    public void searchThreeMonth() {
        setTextView("近三月");
        start_time = new CCM_DateTime().getthreeMonth();
        end_time = System.currentTimeMillis();
        refreshLayout.autoRefresh();
    }

    @Override
    public void searchHalfYear() {
        setTextView("近半年");
        start_time = new CCM_DateTime().getHlafYear();
        end_time = System.currentTimeMillis();
        refreshLayout.autoRefresh();
    }

    @Override
    public void searchAllYear() {
        setTextView("近一年");
        start_time = new CCM_DateTime().getLastYear();
        end_time = System.currentTimeMillis();
        refreshLayout.autoRefresh();
    }

    /**
     * Swaps the calendar icon for the label text of the chosen range; once a filter is picked the
     * icon stays hidden.
     */
    public void setTextView(String string) {
        tv_dateSearch.setText(string);
        tv_dateSearch.setTextColor(getResources().getColor(R.color.titleBg));
        tv_dateSearch.setVisibility(View.VISIBLE);
        iv_dateSearch.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so EventBus no longer delivers events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
