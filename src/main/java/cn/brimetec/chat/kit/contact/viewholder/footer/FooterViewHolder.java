package cn.brimetec.chat.kit.contact.viewholder.footer;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.contact.UserListAdapter;

/**
 * A header or footer row of the user list, showing its value. Subclasses keep a public
 * (Fragment, UserListAdapter, View) constructor, by which the adapter makes them.
 */
public abstract class FooterViewHolder<T> extends RecyclerView.ViewHolder {
    protected UserListAdapter adapter;

    public FooterViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public abstract void onBind(T value);
}
