/*
 * Shows results from SearchViewModel as one flat list in which each module's results are grouped
 * under an optional category header. Results arrive one module at a time through LiveData, and
 * each is inserted by module priority. rebuild flattens them into rows of {result, index}: a
 * non-negative index points into result.result, and a negative one marks a header or expand row.
 * The adapter reads only these rows, so rebuild must run after every change to results or
 * expanded.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.search.SearchResult;
import cn.brimetec.chat.kit.search.SearchViewModel;
import cn.brimetec.chat.kit.search.SearchableModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder.MyCategoryViewHolder;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder.MyExpandViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表：每个模块的结果前有分类标题，可展开的模块先显示 3 条，其余由“点击展开剩余 N 项”打开；
 * 没有结果时显示空页面。
 */
public class MySearchFragment extends Fragment {
    /**
     * This is the number of items shown for a collapsed expandable module, and it is also
     * subtracted to get the hidden count shown on the expand row.
     */
    private static final int COLLAPSED_COUNT = 3;
    /**
     * The negative markers can never clash with real item indexes, which start at 0.
     */
    private static final int TYPE_CATEGORY = -1;
    private static final int TYPE_EXPAND = -2;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyLinearLayout)
    LinearLayout emptyLinearLayout;

    private SearchViewModel searchViewModel;
    private final List<SearchResult> results = new ArrayList<>();
    /**
     * Holds the modules the user has expanded. Membership is tested with List.contains, so
     * SearchResult.equals decides it, and the list is cleared on every reset.
     */
    private final List<SearchResult> expanded = new ArrayList<>();
    /**
     * Rows are rebuilt in full from results and expanded, and never edited in place.
     */
    private final List<Object[]> rows = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_my_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The view model is scoped to this fragment rather than to the hosting activity.
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        // Observing with the view lifecycle stops delivery after onDestroyView, so results never
        // reach views that are no longer bound.
        searchViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onSearchResult);
        return view;
    }

    @Override
    public void onDestroyView() {
        searchViewModel.exit();
        super.onDestroyView();
    }

    public void search(String keyword, List<SearchableModule> modules) {
        // Clearing first keeps the previous query's results out of the new list, because
        // onSearchResult only ever inserts.
        reset();
        searchViewModel.search(keyword, modules);
    }

    /**
     * Hides both the list and the empty view until onSearchResult sets visibility again. It
     * touches the bound views, so it may only run after onCreateView.
     */
    public void reset() {
        results.clear();
        expanded.clear();
        rebuild();
        emptyLinearLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void onSearchResult(SearchResult result) {
        // A null value carries no module and only settles visibility: the empty page shows when
        // nothing has been added since the last reset.
        if (result == null) {
            recyclerView.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
            emptyLinearLayout.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyLinearLayout.setVisibility(View.GONE);
        int i = 0;
        // Finds the first entry with strictly lower priority, which keeps descending order and
        // puts ties after earlier arrivals. For example, with priorities [5, 3], a new 3 lands at
        // index 2 and a new 4 lands at index 1.
        while (i < results.size() && results.get(i).module.priority() >= result.module.priority()) {
            i++;
        }
        results.add(i, result);
        rebuild();
    }

    // 每行为 {结果, 序号}，序号 -1 为分类标题，-2 为展开
    private void rebuild() {
        rows.clear();
        for (SearchResult result : results) {
            // Modules without a category get no header row, and a category with zero results still
            // gets its header.
            if (!TextUtils.isEmpty(result.module.category())) {
                rows.add(new Object[]{result, TYPE_CATEGORY});
            }
            int count = result.result.size();
            // Only expandable modules that are not yet expanded and have more than 3 items
            // collapse. Five items give a header, rows 0 to 2 and an expand row, while exactly 3
            // items show all three with no expand row.
            boolean collapsed = result.module.expandable() && !expanded.contains(result) && count > COLLAPSED_COUNT;
            for (int i = 0; i < (collapsed ? COLLAPSED_COUNT : count); i++) {
                rows.add(new Object[]{result, i});
            }
            if (collapsed) {
                rows.add(new Object[]{result, TYPE_EXPAND});
            }
        }
        // Uses a whole-list refresh, since inserting or expanding one module shifts the position
        // of every later row.
        adapter.notifyDataSetChanged();
    }

    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        @SuppressWarnings("unchecked")
        public int getItemViewType(int position) {
            // Headers and expand rows use their layout ids as view types, and item rows take their
            // type from the module. A module type equal to either layout id would therefore be
            // built and bound as a header or expand row.
            SearchResult result = (SearchResult) rows.get(position)[0];
            int index = (int) rows.get(position)[1];
            if (index == TYPE_CATEGORY) {
                return R.layout.search_item_category;
            } else if (index == TYPE_EXPAND) {
                return R.layout.search_item_expand;
            }
            return result.module.getViewType(result.result.get(index));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == R.layout.search_item_category) {
                return new MyCategoryViewHolder(inflater.inflate(viewType, parent, false));
            } else if (viewType == R.layout.search_item_expand) {
                return new MyExpandViewHolder(inflater.inflate(viewType, parent, false));
            }
            // The view type alone does not say which module produced it, so the first current item
            // row with that type is found and its module builds the holder.
            for (Object[] row : rows) {
                SearchResult result = (SearchResult) row[0];
                int index = (int) row[1];
                if (index >= 0 && result.module.getViewType(result.result.get(index)) == viewType) {
                    return result.module.onCreateViewHolder(MySearchFragment.this, parent, viewType);
                }
            }
            // This is reached only when no current item row yields the requested type.
            throw new IllegalStateException("no search module for view type " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SearchResult result = (SearchResult) rows.get(position)[0];
            int index = (int) rows.get(position)[1];
            // The holder class, not the row index, chooses the binding branch, which relies on the
            // type mapping in getItemViewType.
            if (holder instanceof MyCategoryViewHolder) {
                ((MyCategoryViewHolder) holder).onBind(result.module.category());
            } else if (holder instanceof MyExpandViewHolder) {
                ((MyExpandViewHolder) holder).onBind(result.module.category(), result.result.size() - COLLAPSED_COUNT);
                // The expand row reports size minus 3 as hidden, so 5 items show 2. A click marks
                // the module expanded and rebuilds, which replaces the expand row with the
                // remaining items.
                holder.itemView.setOnClickListener(v -> {
                    expanded.add(result);
                    rebuild();
                });
            } else {
                // index is non-negative here because header and expand rows have already been
                // handled by their holder types above.
                Object item = result.result.get(index);
                result.module.onBind(MySearchFragment.this, holder, item);
                // The listener is set again on every bind, so a recycled holder reports its
                // current item rather than the item it first showed.
                holder.itemView.setOnClickListener(v -> result.module.onClick(MySearchFragment.this, holder, v, item));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
