/*
 * Searches the user's own channels with a single MyChannelSearchModule, with no data fetched
 * first. afterViews sets the hint and hides the toolbar. It then places a SearchFragment in
 * containerFrameLayout and registers the module. Only after that does it attach the text watcher,
 * so each keyword goes straight to search.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.search.SearchFragment;
import cn.brimetec.chat.kit.search.SearchableModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.SearchTextWatcher;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.MyChannelSearchModule;

import java.util.ArrayList;
import java.util.List;

public class SearchMyChannelActivity extends WfcBaseActivity {

    private SearchFragment searchFragment;

    @BindView(R.id.ed_username)
    protected EditText ed_username;
    protected SearchView searchView;

    /**
     * Built once in initView and reused for every search call.
     */
    private List<SearchableModule> modules = new ArrayList<>();

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_my_channel;
    }

    @Override
    protected int menu() {
        return R.menu.search_portal;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        ed_username.setHint("搜索公众号");
        toolbar.setVisibility(View.GONE);
        // initView must come before initSearchView, because search dereferences searchFragment and
        // initView is what creates it.
        initView();
        initSearchView();
    }


    private void initSearchView() {
        ed_username.addTextChangedListener(new SearchTextWatcher(new SearchTextWatcher.SearchIF() {
            @Override
            public void searchTextWatcher(String keyword) {
                search(keyword);
            }
        }));
    }

    private void initView() {
        searchFragment = new SearchFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, searchFragment)
                .commit();

        initSearchModule(modules);
    }

    void search(String keyword) {

        // An empty keyword, such as a cleared field, resets the fragment instead of querying the
        // module.
        if (!TextUtils.isEmpty(keyword)) {
            searchFragment.search(keyword, modules);
        } else {
            searchFragment.reset();
        }

    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        finish();
    }


    /**
     * Takes the list as a parameter; initView passes the activity's own modules field.
     */
    public void initSearchModule(List<SearchableModule> modules) {
        modules.add(new MyChannelSearchModule());
    }

    @Override
    protected void afterMenus(Menu menu) {

    }


}
