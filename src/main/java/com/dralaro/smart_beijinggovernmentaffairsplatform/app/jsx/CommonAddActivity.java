/*
 * Screen for adding and removing frequently used apps. It keeps one commons list, shown in a
 * five-column edit grid at the top, and builds one five-column edit grid per custom grouping in a
 * ViewPager below, with MagicIndicator tabs. Every tap in any grid goes to toggle, which edits
 * commons, posts an EB_Platform_Common (type 1 add, type 2 remove) and calls refresh so the
 * isCommon flags, the count and every live grid redraw. It also subscribes to EventBus for type 3
 * events carrying a replacement list, so registering in afterViews is paired with unregistering in
 * onDestroy.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter.AppGridRVAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.AppModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.CommonData;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.eventbus.EB_Platform_Common;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 常用应用的添加：上方为已加入的常用应用，下方按分组列出全部应用，点击应用加入或移出常用（EB_Platform_Common 通知工作台保存）。
 * “设置”打开排序和删除页。extras：commons 为当前常用应用，appModle 为应用数据。
 */
public class CommonAddActivity extends WfcBaseActivity {

    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.rv_common)
    RecyclerView rv_common;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.vp_data)
    ViewPager vp_data;

    /**
     * Handed to commonAdapter by reference, so it is only ever changed in place (add, remove,
     * clear, addAll). Replacing it would leave the top grid showing a stale list.
     */
    private final List<FunctionItem> commons = new ArrayList<>();
    private AppModel appModel;
    private AppGridRVAdapter commonAdapter;
    /**
     * Adapters of the pager pages that exist right now. refresh notifies only these, and
     * destroyItem drops a page once it leaves the pager.
     */
    private final List<AppGridRVAdapter> pageAdapters = new ArrayList<>();

    @Override
    protected int contentLayout() {
        return R.layout.activity_common_add;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void afterViews() {
        setTitleText("常用应用");
        // Must be registered while CommonSettingActivity is open on top, because that screen posts
        // its type-3 replacement before finishing.
        EventBus.getDefault().register(this);
        // addAll throws on a missing commons extra, so the caller must always supply it.
        commons.addAll((List<FunctionItem>) getIntent().getSerializableExtra("commons"));
        // Required: markCommons, both pager adapters and the indicator all dereference appModel
        // without a null check.
        appModel = (AppModel) getIntent().getSerializableExtra("appModle");
        // Runs before any grid is built, so every app's isCommon flag already matches commons when
        // it is first bound.
        markCommons();

        rv_common.setLayoutManager(new GridLayoutManager(this, 5));
        // The top grid also uses toggle, so tapping an app there removes it from commons.
        commonAdapter = new AppGridRVAdapter(this, commons, this::toggle);
        commonAdapter.setEditMode(true);
        rv_common.setAdapter(commonAdapter);
        showNum();

        vp_data.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return appModel.getCustomGrouping().size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView page = new RecyclerView(CommonAddActivity.this);
                page.setLayoutManager(new GridLayoutManager(CommonAddActivity.this, 5));
                // Each page shows one grouping's vos list directly, so the flags that markCommons
                // sets on those objects are what the page draws.
                AppGridRVAdapter adapter = new AppGridRVAdapter(CommonAddActivity.this, appModel.getCustomGrouping().get(position).vos, CommonAddActivity.this::toggle);
                adapter.setEditMode(true);
                page.setAdapter(adapter);
                // Recorded so refresh can redraw this page after a tap elsewhere changes isCommon
                // flags.
                pageAdapters.add(adapter);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removal matches by adapter identity, so a destroyed page stops receiving refresh
                // calls.
                pageAdapters.remove(((RecyclerView) object).getAdapter());
                container.removeView((View) object);
            }
        });
        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return appModel.getCustomGrouping().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(appModel.getCustomGrouping().get(index).name);
                title.setNormalColor(getResources().getColor(R.color.black));
                title.setSelectedColor(getResources().getColor(R.color.blue_color));
                // A tab tap moves the pager; ViewPagerHelper.bind keeps the indicator in step when
                // the user swipes.
                title.setOnClickListener(v -> vp_data.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                line.setLineHeight(UIUtil.dip2px(context, 3d));
                line.setColors(getResources().getColor(R.color.blue_color));
                return line;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, vp_data);
    }

    /**
     * 点击应用：已在常用里则移出，否则加入。
     */
    private void toggle(FunctionItem app) {
        // Membership is decided by CommonData.contains, but the removal loop compares appId. Every
        // entry sharing the tapped app's id is removed, not only the first.
        if (CommonData.contains(commons, app)) {
            Iterator<FunctionItem> it = commons.iterator();
            while (it.hasNext()) {
                // Iterator.remove avoids the ConcurrentModificationException that removing inside
                // a for-each over commons would throw.
                if (it.next().appId.equals(app.appId)) {
                    it.remove();
                }
            }
            // Type 2 carries the removed app and no list.
            EventBus.getDefault().post(new EB_Platform_Common(2, app, null));
        } else {
            app.isCommon = true;
            commons.add(app);
            // Type 1 carries the added app and no list.
            EventBus.getDefault().post(new EB_Platform_Common(1, app, null));
        }
        // Runs for both branches, so the count and every grid reflect the change at once.
        refresh();
    }

    void setting() {
        Intent intent = new Intent(this, CommonSettingActivity.class);
        // Passes a copy, so drag and swipe edits on the settings screen never touch this list.
        // Changes come back only through a type-3 event.
        intent.putExtra("commons", (Serializable) new ArrayList<>(commons));
        startActivity(intent);
    }

    /**
     * 设置页保存了新的常用应用列表。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonChange(EB_Platform_Common common) {
        // This screen also receives its own type 1 and 2 posts; they are ignored because toggle
        // has already refreshed.
        if (common.type == 3) {
            commons.clear();
            commons.addAll(common.commons);
            refresh();
        }
    }

    /**
     * Flags are recomputed before the adapters redraw; otherwise the grids would bind stale
     * isCommon values.
     */
    private void refresh() {
        markCommons();
        showNum();
        commonAdapter.notifyDataSetChanged();
        for (AppGridRVAdapter adapter : pageAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Grouping entries are tested with CommonData.contains rather than by reference. This pass
     * also resets an app to false once it has left commons.
     */
    private void markCommons() {
        for (FunctionItem common : commons) {
            common.isCommon = true;
        }
        for (AppModel.Custom grouping : appModel.getCustomGrouping()) {
            for (FunctionItem vo : grouping.vos) {
                vo.isCommon = CommonData.contains(commons, vo);
            }
        }
    }

    private void showNum() {
        // For example, three commons show as （3）.
        tv_num.setText(String.format("（%d）", commons.size()));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
