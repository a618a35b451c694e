/*
 * Abstract search screen that loads the search layout, puts an ArticleChannelSearchFragment in the
 * container, and lets the subclass fill the list of searchable modules. Text typed in ed_username
 * passes through SearchTextWatcher to search(), which hands the keyword and modules to the
 * fragment, or resets it when the text is empty.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.text.TextUtils;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.search.SearchableModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;

public abstract class MySearchActivity extends WfcBaseActivity {
    protected SearchView searchView;

    private List<SearchableModule> modules = new ArrayList<>();
    private ArticleChannelSearchFragment searchFragment;
    @BindView(R.id.ed_username)
    protected EditText ed_username;

    @Override
    protected int contentLayout() {
        return R.layout.search_portal_activity;
    }

    @Override
    protected int menu() {
        return R.menu.search_portal;
    }

    @Override
    protected void afterViews() {
        // initView must run first so searchFragment exists before the text watcher can call
        // search().
        initView();
        initSearchView();
        setTitleText("查找好友");
    }

    private void initSearchView() {
        ed_username.addTextChangedListener(new SearchTextWatcher(new SearchTextWatcher.SearchIF() {
            @Override
            public void searchTextWatcher(String result) {
                search(result);
            }
        }));
    }

    @Override
    protected void afterMenus(Menu menu) {
    }

    private void initView() {
        searchFragment = new ArticleChannelSearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, searchFragment).commit();
        // Subclasses add modules to this same list, which search() passes to the fragment on every
        // query.
        initSearchModule(modules);
    }

    protected abstract void initSearchModule(List<SearchableModule> modules);

    void search(String keyword) {
        // Empty or null text clears the results instead of searching.
        if (!TextUtils.isEmpty(keyword)) {
            searchFragment.search(keyword, modules);
        } else {
            searchFragment.reset();
        }
    }
}
