/*
 * Shows channel and article search results in one list and swaps between that list and an
 * empty-state view. A host calls search(), which clears the adapter and starts SearchViewModel.
 * Each SearchResult then reaches onSearchResult through an observer that is added in onCreateView
 * and removed in onDestroyView. The adapter is built on the first non-null result and is given the
 * current keyword on every result. Scrolling the list hides the soft keyboard.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.search.SearchResult;
import cn.brimetec.chat.kit.search.SearchViewModel;
import cn.brimetec.chat.kit.search.SearchableModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.adapter.ChannelAndArticleAdapter;

import java.util.List;

public class ArticleChannelSearchFragment extends Fragment{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyLinearLayout)
    LinearLayout emptyLinearLayout;

    private SearchViewModel searchViewModel;
    private InputMethodManager inputManager;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * Null until the first non-null result arrives, which is why search() and reset() check it
     * before clearing rows.
     */
    private ChannelAndArticleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_my_fragment, container, false);
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        // observeForever ignores lifecycle state, so onDestroyView must remove this same observer
        // instance. The field already holds the lambda here because field initialisers run when
        // the fragment is constructed.
        searchViewModel.getResultLiveData().observeForever(searchResultObserver);

        ButterKnife.bind(this, view);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll-state change, including the start of a drag, closes the keyboard for
                // the fragment's window.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with observeForever in onCreateView. Without it the model would keep calling
        // onSearchResult after the bound views are gone.
        searchViewModel.getResultLiveData().removeObserver(searchResultObserver);
        searchViewModel.exit();
        super.onDestroyView();
    }

    private Observer<SearchResult> searchResultObserver = result -> onSearchResult(result);

    /**
     * Stores the keyword for later results and clears stale rows before asking the model to query
     * each given module. Results come back through the observer, not as a return value.
     */
    public void search(String keyword, List<SearchableModule> modules) {
        this.keyword = keyword;
        if (adapter != null) {
            adapter.reset();
        }
        searchViewModel.search(keyword, modules);
    }

    /**
     * Clears rows and hides both the list and the empty view, which leaves a blank area rather
     * than an empty-state message.
     */
    public void reset() {
        if (adapter != null) {
            adapter.reset();
        }
        emptyLinearLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void onSearchResult(SearchResult result) {
        // A null result means nothing was found: the empty view replaces the list and the adapter
        // is left untouched.
        if (result == null) {
            recyclerView.setVisibility(View.GONE);
            emptyLinearLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLinearLayout.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new ChannelAndArticleAdapter(getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // Routes by the module's priority: 0 fills the channel list and 160 fills the message
        // list. Any other value updates neither list but still sets the keyword and redraws.
        // Example: a result from a module with priority 160 replaces only the message rows and
        // keeps the channel rows.
        int id = result.module.priority();
        Mlog.d("====priority====" + id);
        if (0 == id) {
            List<Object> list = result.result;
            adapter.setChannelInfoList(list);
        }
        if (160 == id) {
            List<Object> list = result.result;
            adapter.setMessageList(list);
        }
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();

    }
}
