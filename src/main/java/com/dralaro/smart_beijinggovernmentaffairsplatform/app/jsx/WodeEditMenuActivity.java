/*
 * Lets the user choose and order service entries in three categories keyed by the appType codes
 * "00", "01" and "02". The full item list comes from the intent, and a saved ConfigInfo is read
 * from ACache under a key built from userId and corpId. Each category is split into a selected
 * list, shown in a draggable grid by a FunctionBlockAdapter, and an unselected list, shown by a
 * FunctionAdapter. The add and remove listeners receive these same list objects, adapters and
 * section layouts. Saving joins the selected lists, stores them under the same key, posts them on
 * EventBus and closes the screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.ConfigInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionBlockAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.ItemAddListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.ItemRemoveListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.ItemTouchHelperCallback;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.RvItemClick;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.views.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用编辑
 */
public class WodeEditMenuActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The three "exist" grids show selected items and the three "all" grids show unselected items,
     * one pair per category.
     */
    private RecyclerView rv_bangong_exist, rv_bangong_all, rv_shenghuo_all, rv_shequ_all, rv_shenghuo_exist, rv_shequ_exist;
    private FunctionAdapter bangong_functionAdapter, shenghuo_functionAdapter, shequ_functionAdapter;
    //已添加
    private List<FunctionItem> bangong_SelData, shenghuo_SelData, shequ_SelData;
    //未添加
    private List<FunctionItem> bangong_noSelData, shenghuo_noSelData, shequ_noSelData;
    //已添加
    private FunctionBlockAdapter bangong_blockAdapter, shenghuo_blockAdapter, shequ_blockAdapter;

    /**
     * Never assigned or read anywhere in this activity.
     */
    private Map<String, List<FunctionItem>> appTypeModels;
    /**
     * Full item list taken from the intent. Its isSelect flags decide which items count as
     * unselected, and the same list is passed to every add and remove listener.
     */
    private List<FunctionItem> allData;

    /**
     * userId and corpId together form the suffix of the cache key "fuwuConfig" + userId + corpId,
     * which both getData and save use.
     */
    private String appType, corpId, userId;

    /**
     * Only the selected grids get a touch helper, so only they support dragging.
     */
    private ItemTouchHelper bangong_mItemTouchHelper, shenghuo_mItemTouchHelper, shequ_mItemTouchHelper;

    /**
     * Section containers that getData hides when the matching list is empty. They are also handed
     * to the listeners.
     */
    private LinearLayout ll_bangong, ll_shenghuo, ll_shequ;
    private LinearLayout ll_no_bangong, ll_no_shenghuo, ll_no_shequ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_menu);

        // findView must run before init, because getData sets visibility on the section layouts
        // that findView looks up.
        findView();
        init();
    }

    public void findView() {
        findViewById(R.id.tv_fanhui).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);

        ll_bangong = findViewById(R.id.ll_bangong);
        ll_shenghuo = findViewById(R.id.ll_shenghuo);
        ll_shequ = findViewById(R.id.ll_shequ);

        rv_bangong_exist = findViewById(R.id.rv_bangong_exist);
        // Every grid uses 5 columns and a spacing of 3 dp converted to pixels. For example, at
        // density 2.0, dip2px gives (int)(6.0 + 0.5) = 6.
        rv_bangong_exist.setLayoutManager(new GridLayoutManager(this, 5));
        rv_bangong_exist.addItemDecoration(new SpaceItemDecoration(4, dip2px(this, 3)));

        rv_shenghuo_exist = findViewById(R.id.rv_shenghuo_exist);
        rv_shenghuo_exist.setLayoutManager(new GridLayoutManager(this, 5));
        rv_shenghuo_exist.addItemDecoration(new SpaceItemDecoration(4, dip2px(this, 3)));

        rv_shequ_exist = findViewById(R.id.rv_shequ_exist);
        rv_shequ_exist.setLayoutManager(new GridLayoutManager(this, 5));
        rv_shequ_exist.addItemDecoration(new SpaceItemDecoration(4, dip2px(this, 3)));

        ll_no_bangong = findViewById(R.id.ll_no_bangong);
        ll_no_shenghuo = findViewById(R.id.ll_no_shenghuo);
        ll_no_shequ = findViewById(R.id.ll_no_shequ);

        rv_bangong_all = findViewById(R.id.rv_bangong_all);
        rv_bangong_all.setLayoutManager(new GridLayoutManager(this, 5));
        rv_bangong_all.addItemDecoration(new SpaceItemDecoration(4, dip2px(this, 3)));

        rv_shenghuo_all = findViewById(R.id.rv_shenghuo_all);
        rv_shenghuo_all.setLayoutManager(new GridLayoutManager(this, 5));
        rv_shenghuo_all.addItemDecoration(new SpaceItemDecoration(4, dip2px(this, 3)));

        rv_shequ_all = findViewById(R.id.rv_shequ_all);
        rv_shequ_all.setLayoutManager(new GridLayoutManager(this, 5));
        rv_shequ_all.addItemDecoration(new SpaceItemDecoration(4, dip2px(this, 3)));
    }

    public void init() {
        appType = getIntent().getStringExtra("type");
        corpId = getIntent().getStringExtra("corpId");
        // The user id must be read before getData, because the cache key includes it.
        userId = ChatManager.Instance().getUserId();

        // The caller must supply this extra, because getData iterates over allData without a null
        // check.
        allData = (List<FunctionItem>) getIntent().getSerializableExtra("allData");

        // getData creates new list objects, so the adapters below must be built after it runs.
        // Otherwise they would hold null references.
        getData();

        bangong_functionAdapter = new FunctionAdapter(this, bangong_noSelData);
        rv_bangong_all.setAdapter(bangong_functionAdapter);

        shenghuo_functionAdapter = new FunctionAdapter(this, shenghuo_noSelData);
        rv_shenghuo_all.setAdapter(shenghuo_functionAdapter);

        shequ_functionAdapter = new FunctionAdapter(this, shequ_noSelData);
        rv_shequ_all.setAdapter(shequ_functionAdapter);

        bangong_blockAdapter = new FunctionBlockAdapter(this, bangong_SelData);
        rv_bangong_exist.setAdapter(bangong_blockAdapter);

        shenghuo_blockAdapter = new FunctionBlockAdapter(this, shenghuo_SelData);
        rv_shenghuo_exist.setAdapter(shenghuo_blockAdapter);

        shequ_blockAdapter = new FunctionBlockAdapter(this, shequ_SelData);
        rv_shequ_exist.setAdapter(shequ_blockAdapter);

        // Listeners are set only after all six adapters exist, since addListener calls setters on
        // each one.
        addListener();

        //拖拽
        bangong_mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(bangong_SelData, bangong_blockAdapter));
        // The callback gets the same selected list and block adapter that the grid shows, and
        // RvItemClick gets this helper for the same grid.
        bangong_mItemTouchHelper.attachToRecyclerView(rv_bangong_exist);
        rv_bangong_exist.addOnItemTouchListener(new RvItemClick(rv_bangong_exist, this, bangong_mItemTouchHelper));

        shenghuo_mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(shenghuo_SelData, shenghuo_blockAdapter));
        shenghuo_mItemTouchHelper.attachToRecyclerView(rv_shenghuo_exist);
        rv_shenghuo_exist.addOnItemTouchListener(new RvItemClick(rv_shenghuo_exist, this, shenghuo_mItemTouchHelper));

        shequ_mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(shequ_SelData, shequ_blockAdapter));
        shequ_mItemTouchHelper.attachToRecyclerView(rv_shequ_exist);
        rv_shequ_exist.addOnItemTouchListener(new RvItemClick(rv_shequ_exist, this, shequ_mItemTouchHelper));
    }

    //获取拖拽数据
    private void getData() {

        bangong_SelData = new ArrayList<>();
        shenghuo_SelData = new ArrayList<>();
        shequ_SelData = new ArrayList<>();

        bangong_noSelData = new ArrayList<>();
        shenghuo_noSelData = new ArrayList<>();
        shequ_noSelData = new ArrayList<>();

        // The cache is opened under the name "ConfigInfo", and save writes to the same cache name.
        ACache mCache = ACache.get(getApplicationContext(), "ConfigInfo");
        ConfigInfo configInfo = (ConfigInfo) mCache.getAsObject("fuwuConfig" + userId + corpId);

        // With no saved configuration, each item is sorted by its isSelect flag and its appType.
        // For example, an item with appType "01" and isSelect true goes to shenghuo_SelData. Any
        // appType other than the three codes matches no case and is dropped.
        if (configInfo == null) {
            for (FunctionItem item : allData) {
                if (item.isSelect) {
                    switch (item.appType) {
                        case "00":
                            bangong_SelData.add(item);
                            break;
                        case "01":
                            shenghuo_SelData.add(item);
                            break;
                        case "02":
                            shequ_SelData.add(item);
                            break;
                    }

                } else {
                    switch (item.appType) {
                        case "00":
                            bangong_noSelData.add(item);
                            break;
                        case "01":
                            shenghuo_noSelData.add(item);
                            break;

                        case "02":
                            shequ_noSelData.add(item);
                            break;
                    }
                }

            }

        } else {
            // With a saved configuration, the selected lists come from the saved items in their
            // stored order, which keeps the user's earlier arrangement.
            List<FunctionItem> items = configInfo.getSelData();
            for (FunctionItem item : items) {
                switch (item.appType) {
                    case "00":
                        bangong_SelData.add(item);
                        break;
                    case "01":
                        shenghuo_SelData.add(item);
                        break;
                    case "02":
                        shequ_SelData.add(item);
                        break;
                }
            }

            // The unselected lists are still built from allData's isSelect flags, not from the
            // saved list.
            for (FunctionItem item : allData) {
                if (!item.isSelect) {
                    switch (item.appType) {
                        case "00":
                            bangong_noSelData.add(item);
                            break;
                        case "01":
                            shenghuo_noSelData.add(item);
                            break;

                        case "02":
                            shequ_noSelData.add(item);
                            break;
                    }
                }


            }
        }

        // Each section is shown only when its list has items. This runs once at load, on the lists
        // just built.
        if (bangong_SelData.size() == 0) {
            ll_bangong.setVisibility(View.GONE);
        } else {
            ll_bangong.setVisibility(View.VISIBLE);
        }

        if (bangong_noSelData.size() == 0) {
            ll_no_bangong.setVisibility(View.GONE);
        } else {
            ll_no_bangong.setVisibility(View.VISIBLE);
        }

        if (shenghuo_SelData.size() == 0) {
            ll_shenghuo.setVisibility(View.GONE);
        } else {
            ll_shenghuo.setVisibility(View.VISIBLE);
        }

        if (shenghuo_noSelData.size() == 0) {
            ll_no_shenghuo.setVisibility(View.GONE);
        } else {
            ll_no_shenghuo.setVisibility(View.VISIBLE);
        }

        if (shequ_SelData.size() == 0) {
            ll_shequ.setVisibility(View.GONE);
        } else {
            ll_shequ.setVisibility(View.VISIBLE);
        }

        if (shequ_noSelData.size() == 0) {
            ll_no_shequ.setVisibility(View.GONE);
        } else {
            ll_no_shequ.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button closes the screen without saving, so changes made since opening are
        // lost.
        if (id == R.id.tv_fanhui) {
            finish();
        } else if (id == R.id.tv_right) {
            save();
        }
    }

    private void save() {

        // Selected items are joined in category order "00", "01", "02", keeping each list's own
        // order. For example, lists of 2, 1 and 3 items give 6 items, with the first two from
        // bangong_SelData.
        List<FunctionItem> list = new ArrayList<>();
        list.addAll(bangong_SelData);
        list.addAll(shenghuo_SelData);
        list.addAll(shequ_SelData);

        ConfigInfo configInfo = new ConfigInfo(list);
        ACache mCache = ACache.get(getApplicationContext(), "ConfigInfo");
        // The key must match the one getData reads, so the next visit restores this selection.
        mCache.put("fuwuConfig" + userId + corpId, configInfo);

        // The ConfigInfo is posted to the default EventBus, so subscribers for that type receive
        // the new selection.
        EventBus.getDefault().post(configInfo);

        // finish runs only after the cache write and the post.
        finish();

    }

    /**
     * Each category's listeners get only that category's lists, adapters and layouts, plus the
     * shared allData. The add listener also receives the block adapter, while the remove listener
     * receives only the function adapter.
     */
    public void addListener() {
        bangong_functionAdapter.setOnItemAddListener(new ItemAddListener(this, bangong_SelData, bangong_noSelData, allData,
                bangong_blockAdapter, bangong_functionAdapter, ll_bangong, ll_no_bangong));

        shenghuo_functionAdapter.setOnItemAddListener(new ItemAddListener(this, shenghuo_SelData, shenghuo_noSelData, allData,
                shenghuo_blockAdapter, shenghuo_functionAdapter, ll_shenghuo, ll_no_shenghuo));

        shequ_functionAdapter.setOnItemAddListener(new ItemAddListener(this, shequ_SelData, shequ_noSelData, allData,
                shequ_blockAdapter, shequ_functionAdapter, ll_shequ, ll_no_shequ));

        bangong_blockAdapter.setOnItemRemoveListener(new ItemRemoveListener(this, bangong_SelData, bangong_noSelData, allData,
                bangong_functionAdapter, ll_bangong, ll_no_bangong));

        shenghuo_blockAdapter.setOnItemRemoveListener(new ItemRemoveListener(this, shenghuo_SelData, shenghuo_noSelData, allData,
                shenghuo_functionAdapter, ll_shenghuo, ll_no_shenghuo));
        shequ_blockAdapter.setOnItemRemoveListener(new ItemRemoveListener(this, shequ_SelData, shequ_noSelData, allData,
                shequ_functionAdapter, ll_shequ, ll_no_shequ));

    }

    public int dip2px(Context context, float f) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
        // results to the nearest pixel. For example, density 1.5 with f = 3 gives 4.5 + 0.5 = 5.0,
        // so the result is 5.
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }
}
