package cn.brimetec.chat.kit.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One kind of search result (users, groups, channels, ...). SearchViewModel calls search off the
 * main thread, so it may block; SearchFragment shows the results under the module's category,
 * ordered by priority (highest first). An expandable module shows its first results and an
 * expand row for the rest.
 *
 * @param <R> the result type
 * @param <V> the view holder of a result row
 */
public abstract class SearchableModule<R, V extends RecyclerView.ViewHolder> {
    private OnResultItemClickListener<R> onResultItemClickListener;

    public abstract V onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType);

    public abstract void onBind(Fragment fragment, V holder, R r);

    public abstract void onClick(Fragment fragment, V holder, View view, R r);

    /**
     * The view type of a result row, a layout resource id.
     */
    public abstract int getViewType(R r);

    public abstract List<R> search(String keyword);

    public abstract String category();

    public abstract int priority();

    public boolean expandable() {
        return true;
    }

    /**
     * A listener set here takes a result's click instead of onClick.
     */
    public void setOnResultItemListener(OnResultItemClickListener<R> listener) {
        this.onResultItemClickListener = listener;
    }

    void onResultItemClick(Fragment fragment, V holder, View view, R r) {
        if (onResultItemClickListener != null) {
            onResultItemClickListener.onResultItemClick(fragment, holder.itemView, view, r);
        } else {
            onClick(fragment, holder, view, r);
        }
    }
}
