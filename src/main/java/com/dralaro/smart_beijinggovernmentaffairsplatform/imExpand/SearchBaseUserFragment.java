/*
 * Adds a search box to a user list screen and shows a child search fragment over the list while
 * the box has focus. Focus changes show or hide a single `SearchUserFragment`, which is created
 * once and reused. Each edit of the box's text is forwarded to that fragment: non-empty text runs
 * a search, and empty text resets it. The search `ViewModel` is scoped to the host activity, so
 * subclasses and the child fragment read the same user list. Subclasses supply the actual list and
 * react to picks.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.widget.QuickIndexBar;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.viewModel.SearchUserViewModel;

public abstract class SearchBaseUserFragment extends BaseUserListFragment implements QuickIndexBar.OnLetterUpdateListener {
    @BindView(R.id.pickedUserRecyclerView)
    RecyclerView pickedUserRecyclerView;
    @BindView(R.id.searchEditText)
    EditText searchEditText;
    @BindView(R.id.searchFrameLayout)
    FrameLayout searchUserFrameLayout;

    /**
     * Activity-scoped, so `SearchUserFragment` and subclasses that ask the same provider get this
     * very instance; users a subclass stores here are what the child searches.
     */
    protected SearchUserViewModel searchUserViewModel;

    /**
     * Created on first focus and kept for later shows, so it is null until the box has gained
     * focus once.
     */
    private SearchUserFragment searchUserFragment;
    private boolean isSearchFragmentShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity; `getActivity()` is passed as the `ViewModelStoreOwner`.
        searchUserViewModel = new ViewModelProvider(getActivity()).get(SearchUserViewModel.class);
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);

        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView() {
        // One row laid out horizontally, so picked users scroll sideways in a single strip.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
        pickedUserRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @OnFocusChange(R.id.searchEditText)
    void onSearchEditTextFocusChange(View v, boolean hasFocus) {
        // Focus callbacks can arrive while the activity is closing; fragment transactions then are
        // skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (hasFocus) {
            showSearchContactFragment();
        } else {
            hideSearchContactFragment();
        }
    }

    @OnTextChanged(value = R.id.searchEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void search(Editable editable) {
        // Typing before the search box ever had focus has nowhere to go, so it is ignored.
        if (searchUserFragment == null) {
            return;
        }
        String text = editable.toString();
        // An empty box, including the clear done by `hideSearchContactFragment`, resets the
        // results instead of searching.
        if (!TextUtils.isEmpty(text)) {
            searchUserFragment.search(text);
        } else {
            searchUserFragment.rest();
        }
    }

    private void showSearchContactFragment() {
        // Lazily builds the child once and hands it this fragment so its clicks and tip tap can
        // call back here.
        if (searchUserFragment == null) {
            searchUserFragment = new SearchUserFragment();
            searchUserFragment.setSearchBaseUserFragment(this);
        }
        searchUserFrameLayout.setVisibility(View.VISIBLE);
        // `replace` lets the same instance be shown again after an earlier `remove`.
        getChildFragmentManager().beginTransaction().replace(R.id.searchFrameLayout, searchUserFragment).commit();
        isSearchFragmentShowing = true;
    }

    public void hideSearchContactFragment() {
        // The flag makes repeated hides, such as one from focus loss after an explicit hide, do
        // nothing.
        if (!isSearchFragmentShowing) {
            return;
        }
        // Clearing the text fires `search` with empty text, which resets the child's results
        // before it is removed.
        searchEditText.setText("");
        searchEditText.clearFocus();
        searchUserFrameLayout.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction().remove(searchUserFragment).commit();
        isSearchFragmentShowing = false;
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.contact_pick_fragment;
    }
}
