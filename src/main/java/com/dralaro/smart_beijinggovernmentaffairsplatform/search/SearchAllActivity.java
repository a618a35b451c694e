/*
 * Runs the combined search screen: on start it creates the kit SearchFragment, registers five
 * search modules and wires the input box to search(). It also resolves the user's corporation
 * asynchronously, first from the saved "org"/"corp" user setting and otherwise from the main entry
 * of the corporation list. It then loads that corporation's applications into apps, the list the
 * mini-app module was given at setup. Empty input shows the ll_allcount panel, whose shortcuts
 * open the per-type search screens; any text hides it and shows the fragment's results.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.search.SearchFragment;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.search.module.ChannelSearchModule;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetCorprationListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UserSettingGetAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.CorpBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.UserSettingInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.SearchTextWatcher;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.AppModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetApplicationsNewAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.ArticleSearchModule;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.ChannelArticleSearchModule;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.DepartmentAllUserSearchModule;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.MiNiAppSearchModule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends WfcBaseActivity {
    @BindView(R.id.ed_username)
    protected EditText ed_username;
    @BindView(R.id.ll_allcount)
    protected LinearLayout ll_allcount;
    @BindView(R.id.containerFrameLayout)
    FrameLayout containerFrameLayout;
    private List<SearchableModule> modules = new ArrayList<>();
    private SearchFragment searchFragment;
    /**
     * The same list object is handed to MiNiAppSearchModule while still empty; getAppList fills it
     * in place only when its request answers.
     */
    private List<FunctionItem> apps = new ArrayList<>();
    private String access_token;

    @Override
    protected int menu() {
        return R.menu.search_portal;
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_all;
    }

    @Override
    protected void afterViews() {
        searchFragment = new SearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, searchFragment).commit();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        access_token = sp.getString("access_token", null);
        // Starts the corporation lookup before the modules are built; the request answers later,
        // so apps is still empty when initSearchModule passes it on.
        getUserSettingCorp(access_token);
        initSearchModule(modules);
        initSearchView();
    }

    private void getUserSettingCorp(String access_token) {
        new UserSettingGetAPI(this, "Bearer " + access_token, "org", "corp", new MyInterface.ResultIF<UserSettingInfo>() {
            @Override
            public void onResult(boolean status, String message, UserSettingInfo userSettingInfo) {
                // Both a failed request and a missing setting fall back to the corporation list.
                if (status && userSettingInfo != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm").create();
                    Type bodyType = new TypeToken<CorpBean>() {
                    }.getType();
                    // The setting value is a JSON string parsed into a CorpBean; the date format
                    // only affects Date fields, and a null parse result also falls back to
                    // getCorp().
                    CorpBean bean = gson.fromJson(userSettingInfo.getSetting(), bodyType);
                    if (bean != null) {
                        getAppList(access_token, bean.getCorpId());
                    } else {
                        getCorp();
                    }
                } else {
                    getCorp();
                }
            }
        }).request();
    }

    private void getCorp() {
        new GetCorprationListAPI(this, "Bearer " + access_token, new GetCorprationListAPI.GorpIF() {
            @Override
            public void onResult(boolean success, String message, List<CorpBean> beans) {
                // Loads apps for every corporation flagged "1" as main: with two such entries apps
                // receives both sets, and with none nothing is loaded. A failed request is dropped
                // without a message.
                if (success) {
                    for (CorpBean bean : beans) {
                        if (TextUtils.equals("1", bean.getIsMainCorp())) {
                            getAppList(access_token, bean.getCorpId());
                        }
                    }
                }
            }
        }).request();
    }

    private void getAppList(String access_token, String corpId) {
        new GetApplicationsNewAPI(access_token, corpId, new MyInterface.ResultIF<AppModel>() {

            @Override
            public void onResult(boolean success, String message, AppModel appModel) {
                // A successful response without groupings is handled as a failure and shows the
                // returned message as a toast.
                if (success&&appModel.getCustomGrouping() != null) {
                    for (AppModel.Custom custom :appModel.getCustomGrouping() ) {
                        // Only the first group named "全部" is used: its vos are appended and the
                        // return skips later groups. If none matches, apps stays unchanged and no
                        // message is shown.
                        if (TextUtils.equals("全部", custom.name)) {
                            apps.addAll(custom.vos);
                            return;
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }).request();
    }


    private void initSearchView() {
        // Making the field focusable and requesting focus puts the cursor in the search box when
        // the screen opens.
        ed_username.setFocusable(true);
        ed_username.setFocusableInTouchMode(true);
        ed_username.requestFocus();
        ed_username.addTextChangedListener(new SearchTextWatcher(new SearchTextWatcher.SearchIF() {
            @Override
            public void searchTextWatcher(String keyword) {
                search(keyword);
            }
        }));
    }

    @Override
    protected void afterMenus(Menu menu) {
    }

    /**
     * Switches between two states: non-empty text hides the shortcut panel, searches all modules
     * and shows the results container, while empty or null text resets the fragment and restores
     * the panel.
     */
    void search(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            ll_allcount.setVisibility(View.GONE);
            searchFragment.search(keyword, modules);
            containerFrameLayout.setVisibility(View.VISIBLE);
        } else {
            searchFragment.reset();
            ll_allcount.setVisibility(View.VISIBLE);
            containerFrameLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        finish();
    }

    /**
     * Modules go into the shared list in this order: department users, mini apps, channels,
     * articles, channel articles. The token is read again from the same "config" preferences, so
     * it matches the field set in afterViews.
     */
    private void initSearchModule(List<SearchableModule> modules) {
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String access_token = sp.getString("access_token", null);
        modules.add(new DepartmentAllUserSearchModule(access_token, "", true));
        modules.add(new MiNiAppSearchModule(apps, true));
        modules.add(new ChannelSearchModule());
        modules.add(new ArticleSearchModule(access_token, true));
        modules.add(new ChannelArticleSearchModule());
    }

    @OnClick(R.id.tv_miniProgress)
    void searchMiniProgress() {
        // Opened with a plain intent carrying no extras, so the typed keyword is not passed on;
        // the same holds for the other two shortcuts.
        startActivity(new Intent(SearchAllActivity.this, SearchMiniProgresActivity.class));
    }

    @OnClick(R.id.tv_article)
    void searchArticle() {
        startActivity(new Intent(SearchAllActivity.this, SearchArticleActivity.class));
    }

    @OnClick(R.id.tv_channel)
    void searchChennel() {
        startActivity(new Intent(SearchAllActivity.this, SearchMyChannelActivity.class));
    }
}
