/*
 * Article search screen built on the shared SearchActivity. It supplies the layout, the hint
 * ("搜索文章", search articles) and two search modules, and closes on cancel.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.content.SharedPreferences;
import android.view.View;

import butterknife.OnClick;

import cn.brimetec.chat.kit.search.SearchActivity;
import cn.brimetec.chat.kit.search.SearchableModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.ArticleSearchModule;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.ChannelArticleSearchModule;

import java.util.List;

public class SearchArticleActivity extends SearchActivity {


    @Override
    protected void initSearchModule(List<SearchableModule> modules) {
        // The token comes from the private "config" preferences. When it is absent, null is handed
        // to ArticleSearchModule as is, together with the true flag.
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        String access_token = preferences.getString("access_token", null);
        modules.add(new ArticleSearchModule(access_token,true));
        modules.add(new ChannelArticleSearchModule());
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        ed_username.setHint("搜索文章");
        // The toolbar is hidden; leaving the screen goes through the tv_cancel handler below.
        toolbar.setVisibility(View.GONE);
    }
    @OnClick(R.id.tv_cancel)
    void cancel(){
        finish();
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_article;
    }
}
