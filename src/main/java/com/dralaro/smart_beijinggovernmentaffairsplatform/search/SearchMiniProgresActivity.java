/*
 * Lets the user search mini programs. On start it reads the saved access token, shows a loading
 * dialog and picks an organization: first the user's saved common-organization setting, otherwise
 * every entry in the organization list flagged as main. For that organization it fetches the
 * application groups and takes the apps from the group named "全部". It then puts a SearchFragment
 * in the container and adds a mini-app search module over those apps. Only after that is the text
 * watcher attached, so each keyword is run through the fragment against the modules.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.search.SearchFragment;
import cn.brimetec.chat.kit.search.SearchableModule;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetCorprationListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UserSettingGetAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.CorpBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.UserSettingInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.SearchTextWatcher;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.AppModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetApplicationsNewAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.MiNiAppSearchModule;

import java.util.ArrayList;
import java.util.List;

public class SearchMiniProgresActivity extends WfcBaseActivity {

    private SearchFragment searchFragment;

    @BindView(R.id.ed_username)
    protected EditText ed_username;
    protected SearchView searchView;

    /**
     * Filled by initSearchModule once the app list arrives, and handed to the fragment on every
     * search.
     */
    private List<SearchableModule> modules = new ArrayList<>();
    private String access_token;
    /**
     * Shown in afterViews and cancelled either in getAppList's callback or on getCorp's failure
     * path.
     */
    private LoadingProgressDialog lpd;

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_mini_app;
    }

    @Override
    protected int menu() {
        return R.menu.search_portal;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        ed_username.setHint("搜索小程序");
        toolbar.setVisibility(View.GONE);
        // Read from the "config" preferences and sent to every request with a "Bearer " prefix;
        // the value is null if no token was stored.
        access_token = getSharedPreferences("config", MODE_PRIVATE).getString("access_token", null);

        setLpd();
        lpd.show();

        getUserSettingCorp(access_token);

    }

    /**
     * Asks for the user's "org"/"corp" setting. If it parses to a CorpBean, the app list is loaded
     * for that corpId. A failed request, null data or a null parse result falls back to getCorp.
     */
    private void getUserSettingCorp(String access_token) {
        // 获取用户设置的常用组织
        new UserSettingGetAPI(this,
                "Bearer " + access_token, "org", "corp", new MyInterface.ResultIF<UserSettingInfo>() {
            @Override
            public void onResult(boolean result, String resultStr, UserSettingInfo data) {
                if (result && data != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm");
                    Gson gson = gsonBuilder.create();
                    // The setting arrives as a JSON string. The date format only affects date
                    // fields, if CorpBean has any.
                    CorpBean corpBean = gson.fromJson(data.getSetting(),
                            new TypeToken<CorpBean>() {
                            }.getType());

                    if (corpBean != null) {
                        getAppList(access_token, corpBean.getCorpId());
                    } else {
                        getCorp();
                    }
                } else {
                    getCorp();
                }
            }
        }).request();
    }


    /**
     * Calls getAppList for each organization whose isMainCorp is exactly "1". For flags "0" and
     * "1", only the second organization is used. If the request fails or no organization matches,
     * the dialog is cancelled and the reason is shown as a toast.
     */
    private void getCorp() {
        // 请求主组织
        new GetCorprationListAPI(this, "Bearer " + access_token, new GetCorprationListAPI.GorpIF() {
            @Override
            public void onResult(boolean success, String reason, List<CorpBean> data) {
                if (success) {
                    boolean found = false;
                    for (CorpBean corpBean : data) {
                        if (TextUtils.equals("1", corpBean.getIsMainCorp())) {
                            found = true;
                            getAppList(access_token, corpBean.getCorpId());
                        }
                    }
                    if (found) {
                        return;
                    }
                }
                lpd.cancel();
                Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
            }
        }).request();
    }

    private void getAppList(String access_token, String corpId) {
        new GetApplicationsNewAPI(access_token, corpId, new MyInterface.ResultIF<AppModel>() {
            @Override
            public void onResult(boolean result, String resultStr, AppModel data) {
                // Cancelled before the result is checked, so the dialog closes on success and on
                // failure alike.
                lpd.cancel();
                if (result && data.getCustomGrouping() != null) {
                    for (AppModel.Custom custom : data.getCustomGrouping()) {
                        // Only the first group named "全部" is used. If no group matches, neither
                        // the fragment nor the watcher is created, and typing has no effect.
                        if (TextUtils.equals("全部", custom.name)) {
                            initView(custom.vos);
                            initSearchView();
                            break;
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), resultStr, Toast.LENGTH_SHORT).show();
                }
            }
        }).request();
    }

    /**
     * Must run after initView, because search dereferences searchFragment.
     */
    private void initSearchView() {
        ed_username.addTextChangedListener(new SearchTextWatcher(new SearchTextWatcher.SearchIF() {
            @Override
            public void searchTextWatcher(String keyword) {
                search(keyword);
            }
        }));
    }

    private void initView(List<FunctionItem> apps) {
        searchFragment = new SearchFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, searchFragment)
                .commit();

        // The modules list is appended to, so each call of getAppList that finds the group adds
        // another module.
        initSearchModule(modules, apps);
    }

    void search(String keyword) {

        // A non-empty keyword searches all modules; clearing the text resets the fragment's
        // results.
        if (!TextUtils.isEmpty(keyword)) {
            searchFragment.search(keyword, modules);
        } else {
            searchFragment.reset();
        }

    }

    /**
     * The cancel text view simply closes this screen.
     */
    @OnClick(R.id.tv_cancel)
    void cancel() {
        finish();
    }


    public void initSearchModule(List<SearchableModule> modules, List<FunctionItem> apps) {
        modules.add(new MiNiAppSearchModule(apps, false));
    }

    /**
     * Left empty; the screen installs no menu items of its own.
     */
    @Override
    protected void afterMenus(Menu menu) {

    }


}
