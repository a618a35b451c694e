/*
 * Lets the user pick people from one group's members instead of a general user list. The group
 * comes in through the fragment arguments and is read back in onCreate; setupPickFromUsers then
 * watches that group's members and fills both the shared pick model and the list adapter.
 */
package cn.brimetec.chat.kit.group;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import cn.brimetec.chat.kit.contact.pick.PickUserFragment;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.wildfirechat.model.GroupInfo;

public class PickGroupMemberFragment extends PickUserFragment {
    private GroupInfo groupInfo;

    public PickGroupMemberFragment() {
    }

    /**
     * Storing the group in the arguments keeps it across fragment recreation, and onCreate reads
     * it back under the same key.
     */
    public static PickGroupMemberFragment newInstance(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        PickGroupMemberFragment fragment = new PickGroupMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.groupInfo = this.getArguments().getParcelable("groupInfo");
    }

    @Override
    protected void setupPickFromUsers() {
        // Both models are scoped to the host activity, so other fragments of that activity share
        // this pick state.
        PickUserViewModel pickUserViewModel = ViewModelProviders.of(this.getActivity()).get(PickUserViewModel.class);
        // Each emission replaces the whole list; observing with this fragment as owner ties
        // updates to its lifecycle.
        ViewModelProviders.of(this.getActivity()).get(GroupViewModel.class).getGroupMemberUIUserInfosLiveData(this.groupInfo.target, true).observe(this, (uiUserInfos) -> {
            this.showContent();
            pickUserViewModel.setUsers(uiUserInfos);
            this.userListAdapter.setUsers(uiUserInfos);
        });
    }
}
