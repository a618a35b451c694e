/*
 * Search screen that queries two modules: users found by name or mobile who are not yet friends,
 * and contacts. It keeps the base class's view setup and does nothing before views are created.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import cn.brimetec.chat.kit.search.SearchActivity;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.search.module.ContactSearchModule;

import java.util.List;

public class SearchUserActivity extends SearchActivity {

    @Override
    protected void afterViews() {
        super.afterViews();
    }

    @Override
    protected void beforeViews() {
    }

    @Override
    protected void initSearchModule(List<SearchableModule> searchModules) {
        searchModules.add(new UserSearchModule());
        searchModules.add(new ContactSearchModule());
    }
}
