/*
 * Lays out a recycler list as headers, then users, then footers, all in one position space.
 * Positions below headers.size() are headers, the next users.size() positions are users, and the
 * rest are footers. Header and footer rows are built by reflection from a FooterViewHolder
 * subclass and a layout, and their view type is their own position, while every user row shares
 * one type. Setting users, pick mode, the add listener or a new row redraws the whole list;
 * updating a header redraws only that row.
 */
package cn.brimetec.chat.kit.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.viewholder.UserViewHolder;
import cn.brimetec.chat.kit.contact.viewholder.footer.FooterViewHolder;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of users between optional header and footer rows. A tap on a user goes to the user click
 * listener, a tap on a header to the header click listener with the header's index.
 */
public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row positions are never negative, so -1 cannot clash with the position-valued view types of
     * header and footer rows.
     */
    private static final int TYPE_USER = -1;

    private final Fragment fragment;
    private List<UIUserInfo> users = new ArrayList<>();
    private final List<ExtraRow> headers = new ArrayList<>();
    private final List<ExtraRow> footers = new ArrayList<>();
    private OnUserClickListener onUserClickListener;
    private OnAddClickListener onAddClickListener;
    private OnHeaderClickListener onHeaderClickListener;
    private boolean pickMode;

    public UserListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setUsers(List<UIUserInfo> users) {
        // A null list becomes empty so the size and get calls below never see null; a non-null
        // list is stored as the same reference.
        this.users = users == null ? new ArrayList<>() : users;
        notifyDataSetChanged();
    }

    public int getContactCount() {
        return users.size();
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.onUserClickListener = listener;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.onAddClickListener = listener;
        notifyDataSetChanged();
    }

    public OnAddClickListener getOnAddClickListener() {
        return onAddClickListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    /**
     * In pick mode each user row shows whether the user is picked.
     */
    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
        notifyDataSetChanged();
    }

    public boolean isPickMode() {
        return pickMode;
    }

    public void addHeaderViewHolder(Class<? extends FooterViewHolder> holderClass, int layoutResId, Object value) {
        headers.add(new ExtraRow(holderClass, layoutResId, value));
        notifyDataSetChanged();
    }

    public void addFooterViewHolder(Class<? extends FooterViewHolder> holderClass, int layoutResId, Object value) {
        footers.add(new ExtraRow(holderClass, layoutResId, value));
        notifyDataSetChanged();
    }

    /**
     * Shows a new value in the header at this index; there is nothing to update at an index with
     * no header.
     */
    public void updateHeader(int index, Object value) {
        if (index >= 0 && index < headers.size()) {
            headers.get(index).value = value;
            // The header's list index equals its adapter position, because headers come first.
            notifyItemChanged(index);
        }
    }

    /**
     * The position of the first user of this index letter, -1 for none.
     */
    public int getPositionOfCategory(String category) {
        for (int i = 0; i < users.size(); i++) {
            if (category.equals(users.get(i).getCategory())) {
                // Headers precede users, so the user's list index is shifted by their count: with
                // 2 headers, the first "B" user at list index 5 is at position 7.
                return headers.size() + i;
            }
        }
        return -1;
    }

    private ExtraRow extraRow(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        // Example: with 1 header and 10 users, position 12 gives footer 1, while any position from
        // 1 to 10 gives a negative value and so a user row (null).
        int footer = position - headers.size() - users.size();
        return footer >= 0 ? footers.get(footer) : null;
    }

    @Override
    public int getItemViewType(int position) {
        ExtraRow row = extraRow(position);
        // Using the position as the view type lets onCreateViewHolder find the row again from the
        // type alone, since it receives no position.
        return row == null ? TYPE_USER : position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_USER) {
            return new UserViewHolder(fragment, this, inflater.inflate(R.layout.contact_item_contact, parent, false));
        }
        ExtraRow row = extraRow(viewType);
        View itemView = inflater.inflate(row.layoutResId, parent, false);
        try {
            // Each holder class needs a public constructor taking (Fragment, UserListAdapter,
            // View); otherwise creation fails with the IllegalStateException below.
            return row.holderClass.getConstructor(Fragment.class, UserListAdapter.class, View.class).newInstance(fragment, this, itemView);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new IllegalStateException("cannot create " + row.holderClass, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExtraRow row = extraRow(position);
        if (row != null) {
            ((FooterViewHolder<Object>) holder).onBind(row.value);
            // Only headers get a click listener here; footers are bound but the adapter makes them
            // not clickable.
            if (position < headers.size()) {
                holder.itemView.setOnClickListener(v -> {
                    if (onHeaderClickListener != null) {
                        onHeaderClickListener.onHeaderClick(position);
                    }
                });
            }
            return;
        }
        // Reached only for user rows, so subtracting the header count gives an index inside users.
        UIUserInfo info = users.get(position - headers.size());
        ((UserViewHolder) holder).onBind(info);
        // The listener field is read at click time, so a listener set after binding still gets the
        // tap; the user object is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (onUserClickListener != null) {
                onUserClickListener.onUserClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size() + users.size() + footers.size();
    }

    private static class ExtraRow {
        final Class<? extends FooterViewHolder> holderClass;
        final int layoutResId;
        Object value;

        ExtraRow(Class<? extends FooterViewHolder> holderClass, int layoutResId, Object value) {
            this.holderClass = holderClass;
            this.layoutResId = layoutResId;
            this.value = value;
        }
    }

    public interface OnUserClickListener {
        void onUserClick(UIUserInfo userInfo);
    }

    public interface OnAddClickListener {
        void onAddClick(UIUserInfo userInfo);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(int index);
    }
}
