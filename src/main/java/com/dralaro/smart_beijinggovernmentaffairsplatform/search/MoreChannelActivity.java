/*
 * Turns the kit's SearchActivity into a channel search screen: it supplies its own layout, hides
 * the toolbar, registers ChannelSearchModule and prefills the input from a one-time "keyword"
 * intent extra.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.view.View;

import butterknife.OnClick;

import cn.brimetec.chat.kit.search.SearchActivity;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.search.module.ChannelSearchModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.List;

public class MoreChannelActivity extends SearchActivity {
    @Override
    protected int contentLayout() {
        return R.layout.activity_more_channel;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        ed_username.setHint("搜索文章");
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An intent "keyword" extra is applied once; it is then removed so later resumes keep
        // the user's own query.
        String keyword = getIntent().getStringExtra("keyword");
        if (!Utils.isEmpty(keyword)) {
            // Fills the input box rather than calling a search directly, so the query appears to
            // the user as typed text.
            ed_username.setText(keyword);
            getIntent().removeExtra("keyword");
        }
    }

    @Override
    protected void initSearchModule(List<SearchableModule> modules) {
        // Adds the channel module to the list the base class supplies.
        modules.add(new ChannelSearchModule());
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        finish();
    }
}
