/*
 * Searches channels and channel articles as the user types. afterViews sets the hint and hides the
 * toolbar. Then initView places an ArticleChannelSearchFragment in containerFrameLayout and fills
 * the module list, and initSearchView attaches the text watcher. This order means the fragment
 * exists before any keyword reaches search. Every keyword runs against the same module list, which
 * lives as long as the activity.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.search.module.ChannelSearchModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.SearchTextWatcher;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.ChannelArticleSearchModule;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleAndChannelActivity extends WfcBaseActivity {

    private ArticleChannelSearchFragment searchFragment;

    @BindView(R.id.ed_username)
    protected EditText ed_username;
    private LoadingProgressDialog lpd;

    /**
     * Filled once by initSearchModule and handed to the fragment on every search. Calling
     * initSearchModule again would add a second copy of each module.
     */
    private List<SearchableModule> modules = new ArrayList<>();

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_article_and_channel;
    }

    @Override
    protected int menu() {
        return R.menu.search_portal;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        ed_username.setHint("搜索公众号和文章");
        toolbar.setVisibility(View.GONE);

        setLpd();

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
        searchFragment = new ArticleChannelSearchFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, searchFragment)
                .commit();

        initSearchModule(modules);
    }

    /**
     * An empty or null keyword, for example after the field is cleared, resets the fragment
     * instead of searching, so no module receives an empty query.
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
     * The modules are passed to the fragment in list order: channel articles first, then channels.
     */
    public void initSearchModule(List<SearchableModule> modules) {
        modules.add(new ChannelArticleSearchModule());
        modules.add(new ChannelSearchModule());
    }

    @Override
    protected void afterMenus(Menu menu) {

    }


}
