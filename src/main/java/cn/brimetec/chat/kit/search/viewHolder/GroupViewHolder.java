package cn.brimetec.chat.kit.search.viewHolder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A group found by a search, shown as the group list shows a group.
 */
public class GroupViewHolder extends cn.brimetec.chat.kit.group.GroupViewHolder {
    public GroupViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }
}
