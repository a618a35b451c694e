/*
 * Hosts the kit SearchFragment for article search, using a single ChannelArticleSearchModule.
 * Typed text in ed_username and a one-time "keyword" intent extra both go through search().
 * search() runs the fragment search over the module list when the text is non-empty and resets the
 * fragment otherwise.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.content.SharedPreferences;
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
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.SearchTextWatcher;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.ChannelArticleSearchModule;

import java.util.ArrayList;
import java.util.List;

public class ArticleMoreMainActivity extends WfcBaseActivity {
    @BindView(R.id.ed_username)
    protected EditText ed_username;
    protected SearchView searchView;
    private List<SearchableModule> modules = new ArrayList<>();
    private SearchFragment searchFragment;

    private LoadingProgressDialog lpd;

    /**
     * Builds the loading dialog with its please-wait message and creates it against this activity.
     */
    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
    }

    @Override
    protected int menu() {
        return R.menu.search_portal;
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_article_more_main;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // initView must run before initSearchView, because the text watcher calls search(), which
        // needs searchFragment and the filled modules list.
        setLpd();
        initView();
        initSearchView();
        ed_username.setHint("搜索文章");
        // The toolbar is hidden; the layout's own tv_cancel control closes the screen through
        // cancel().
        toolbar.setVisibility(View.GONE);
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
        // replace() puts the fragment into containerFrameLayout, swapping out any fragment already
        // there; commit() is asynchronous, so the fragment is attached afterwards, not on return.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, searchFragment).commit();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String access_token = sp.getString("access_token", null);
        initSearchModule(modules, access_token);
    }

    @Override
    protected void afterMenus(Menu menu) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An intent "keyword" extra is searched once; it is then removed so later resumes keep
        // the results of the user's own query.
        String keyword = getIntent().getStringExtra("keyword");
        if (!Utils.isEmpty(keyword)) {
            search(keyword);
            getIntent().removeExtra("keyword");
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both clear the fragment's results instead of
     * searching; for example "" resets, while "tax" searches the module list.
     */
    void search(String keyword) {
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
     * Appends to the list passed in, so a second call would register a duplicate
     * ChannelArticleSearchModule.
     */
    public void initSearchModule(List<SearchableModule> modules, String access_token) {
        modules.add(new ChannelArticleSearchModule());
    }
}
