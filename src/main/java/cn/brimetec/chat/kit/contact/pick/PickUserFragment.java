package cn.brimetec.chat.kit.contact.pick;

import android.view.View;

import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;

/**
 * A user list to pick users from: a tap picks or unpicks a user; the host activity reads the picked
 * users from the activity's PickUserViewModel. Subclasses fill the list in setupPickFromUsers.
 */
public abstract class PickUserFragment extends BaseUserListFragment {

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        showQuickIndexBar(true);
        userListAdapter.setPickMode(true);
        setupPickFromUsers();
    }

    protected abstract void setupPickFromUsers();

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        userInfo.setChecked(!userInfo.isChecked());
        userListAdapter.notifyDataSetChanged();
    }
}
