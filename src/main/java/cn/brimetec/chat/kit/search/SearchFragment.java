/*
 * Shows search results from SearchViewModel in a single RecyclerView. search clears the adapter
 * and starts the view model. Each SearchResult the LiveData delivers goes to onSearchResult, which
 * shows the list and adds the result to ResultAdapter, or shows the empty view when the value is
 * null. ResultAdapter keeps results sorted by module priority and flattens them into rows of three
 * kinds: category header, result item and expand row. Layout ids serve as the view types of header
 * and expand rows, while each module supplies the types of its items.
 */
package cn.brimetec.chat.kit.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows what the modules find for a keyword: each module's results under its category, modules of
 * higher priority first; an expandable module shows its first results and a row that expands the
 * rest. A result's click goes to its module.
 */
public class SearchFragment extends Fragment {
    /**
     * The number of items an expandable module shows before its expand row. A module is collapsed
     * only when it has more results than this.
     */
    private static final int COLLAPSED_COUNT = 3;

    RecyclerView recyclerView;
    LinearLayout emptyLinearLayout;

    private SearchViewModel searchViewModel;
    private final ResultAdapter adapter = new ResultAdapter();
    private final Observer<SearchResult> resultObserver = this::onSearchResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyLinearLayout = view.findViewById(R.id.emptyLinearLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Observed with the view's lifecycle, so each new view gets its own subscription and none
        // outlives its view.
        searchViewModel.getResultLiveData().observe(getViewLifecycleOwner(), resultObserver);
        return view;
    }

    @Override
    public void onDestroyView() {
        // exit is called each time the view goes away, before the superclass teardown.
        searchViewModel.exit();
        super.onDestroyView();
    }

    /**
     * Clears the earlier results and searches the keyword with the modules. Before the fragment
     * is created the call does nothing.
     */
    public void search(String keyword, List<SearchableModule> modules) {
        if (searchViewModel == null) {
            return;
        }
        adapter.reset();
        searchViewModel.search(keyword, modules);
    }

    public void reset() {
        adapter.reset();
        // The views exist only after onCreateView; before that, only the adapter is cleared.
        if (emptyLinearLayout != null) {
            emptyLinearLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void onSearchResult(SearchResult result) {
        if (result == null) {
            recyclerView.setVisibility(View.GONE);
            emptyLinearLayout.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyLinearLayout.setVisibility(View.GONE);
        adapter.add(result);
    }

    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<SearchResult> results = new ArrayList<>();
        /**
         * Modules the user has expanded. reset clears this set, so a new search starts collapsed
         * again.
         */
        private final Set<SearchableModule> expanded = new HashSet<>();
        // Each row: its result (null for none) and its index in the result (-1 category, -2 expand).
        private final List<SearchResult> rowResults = new ArrayList<>();
        private final List<Integer> rowIndexes = new ArrayList<>();

        void reset() {
            results.clear();
            expanded.clear();
            rebuild();
        }

        /**
         * Inserts after every result of equal or higher priority, so higher priorities come first
         * and equal priorities keep their arrival order. Example: with priorities [5, 3], a new 3
         * goes at index 2 and a new 4 goes at index 1.
         */
        void add(SearchResult result) {
            int i = 0;
            while (i < results.size() && results.get(i).module.priority() >= result.module.priority()) {
                i++;
            }
            results.add(i, result);
            rebuild();
        }

        /**
         * Rebuilds every row from scratch. Example: an expandable module with a category and 5
         * results gives the category, items 0 to 2 and an expand row, 5 rows. After expanding it
         * gives the category and items 0 to 4, 6 rows.
         */
        private void rebuild() {
            rowResults.clear();
            rowIndexes.clear();
            for (SearchResult result : results) {
                if (!TextUtils.isEmpty(result.module.category())) {
                    addRow(result, -1);
                }
                int count = result.result.size();
                // A module that is not expandable shows all of its results.
                boolean collapsed = result.module.expandable() && !expanded.contains(result.module) && count > COLLAPSED_COUNT;
                for (int i = 0; i < (collapsed ? COLLAPSED_COUNT : count); i++) {
                    addRow(result, i);
                }
                if (collapsed) {
                    addRow(result, -2);
                }
            }
            // Refreshes the whole list, since rows may shift anywhere after an insert or an
            // expand.
            notifyDataSetChanged();
        }

        private void addRow(SearchResult result, int index) {
            rowResults.add(result);
            rowIndexes.add(index);
        }

        @Override
        public int getItemViewType(int position) {
            int index = rowIndexes.get(position);
            if (index == -1) {
                return R.layout.search_item_category;
            } else if (index == -2) {
                return R.layout.search_item_expand;
            }
            SearchResult result = rowResults.get(position);
            // Item rows take their type from the module, which must not return either layout id
            // above; otherwise the row would get a header or expand holder.
            return result.module.getViewType(result.result.get(index));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == R.layout.search_item_category || viewType == R.layout.search_item_expand) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
                };
            }
            // Only the view type is passed in here, so the rows are scanned for the first module
            // that produces that type, and that module creates the holder.
            for (int position = 0; position < rowResults.size(); position++) {
                SearchResult result = rowResults.get(position);
                int index = rowIndexes.get(position);
                if (index >= 0 && result.module.getViewType(result.result.get(index)) == viewType) {
                    return result.module.onCreateViewHolder(SearchFragment.this, parent, viewType);
                }
            }
            // Reached only when no current item row has this view type.
            throw new IllegalStateException("no search module for view type " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SearchResult result = rowResults.get(position);
            int index = rowIndexes.get(position);
            if (index == -1) {
                ((TextView) holder.itemView.findViewById(R.id.categoryTextView)).setText(result.module.category());
            } else if (index == -2) {
                ((TextView) holder.itemView.findViewById(R.id.expandTextView))
                        .setText("点击展开剩余" + (result.result.size() - COLLAPSED_COUNT) + "项");
                // The expand row shows the results left over: 5 results give 2. A tap adds the
                // module to the set and rebuilds, which drops the expand row and shows the rest.
                holder.itemView.setOnClickListener(v -> {
                    expanded.add(result.module);
                    rebuild();
                });
            } else {
                Object item = result.result.get(index);
                result.module.onBind(SearchFragment.this, holder, item);
                // The listener is set on each bind, so a recycled row reports the item it now
                // shows.
                holder.itemView.setOnClickListener(v -> result.module.onResultItemClick(SearchFragment.this, holder, v, item));
            }
        }

        @Override
        public int getItemCount() {
            return rowResults.size();
        }
    }
}
