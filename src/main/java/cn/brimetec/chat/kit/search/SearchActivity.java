/*
 * Base for search screens. afterViews puts a SearchFragment in the container, lets the subclass
 * fill the modules list, and then watches ed_username. Each text change calls search, which passes
 * a trimmed, non-empty keyword and the same modules to the fragment, or resets the fragment. The
 * modules list is filled once and reused for every search.
 */
package cn.brimetec.chat.kit.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A search screen: what is typed into ed_username is searched with the modules that the subclass
 * registers in initSearchModule, and the results show in a SearchFragment; an empty text clears
 * them.
 */
public abstract class SearchActivity extends WfcBaseActivity {
    @BindView(R.id.ed_username)
    protected EditText ed_username;

    private SearchFragment searchFragment;
    private final List<SearchableModule> modules = new ArrayList<>();

    @Override
    protected int contentLayout() {
        return R.layout.search_portal_activity;
    }

    @Override
    protected void afterViews() {
        searchFragment = new SearchFragment();
        // commit runs later, so the fragment may not yet be created when the first search comes;
        // SearchFragment.search returns early in that case.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, searchFragment).commit();
        // Called before the watcher is added, so no search can run against an unfilled list.
        initSearchModule(modules);
        ed_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    void search(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            searchFragment.search(keyword, modules);
        } else {
            searchFragment.reset();
        }
    }

    protected abstract void initSearchModule(List<SearchableModule> modules);
}
