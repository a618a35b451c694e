/*
 * SearchActivity screen that relabels its title and input hint and plugs in ChannelSearchModule as
 * a search module.
 */
package cn.brimetec.chat.kit.channel;

import cn.brimetec.chat.kit.search.SearchActivity;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.search.module.ChannelSearchModule;

import java.util.List;

/**
 * Searches channels by name or description.
 */
public class SearchChannelActivity extends SearchActivity {
    @Override
    protected void afterViews() {
        // The base setup runs first, so the labels set here are not overwritten.
        super.afterViews();
        setTitleText("搜索频道");
        ed_username.setHint("搜索频道");
    }

    @Override
    protected void initSearchModule(List<SearchableModule> modules) {
        modules.add(new ChannelSearchModule());
    }
}
