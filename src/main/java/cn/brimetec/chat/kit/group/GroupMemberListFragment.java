/*
 * Shows one group's members and narrows them as the user types. onCreateView binds the views, sets
 * up a UserListAdapter whose click opens UserInfoActivity, and observes the member list from
 * GroupViewModel. Both the observer and the text watcher end in filter, which rebuilds the shown
 * list from the members field and a keyword. The group id is read from the arguments that
 * newInstance sets, so the fragment has to be made through newInstance.
 */
package cn.brimetec.chat.kit.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's members, which the text of ed_username filters by display name or mobile; a tap opens
 * the member's profile.
 */
public class GroupMemberListFragment extends Fragment {
    @BindView(R.id.memberRecyclerView)
    RecyclerView memberRecyclerView;
    @BindView(R.id.ed_username)
    EditText ed_username;

    /**
     * Full member list from the last LiveData value. filter only reads it and hands the adapter a
     * separate list.
     */
    private List<UIUserInfo> members = new ArrayList<>();
    private UserListAdapter adapter;

    /**
     * The id goes into the arguments Bundle, so it is kept when the system recreates the fragment.
     */
    public static GroupMemberListFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        GroupMemberListFragment fragment = new GroupMemberListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_member_list_fragment, container, false);
        ButterKnife.bind(this, view);
        adapter = new UserListAdapter(this);
        adapter.setOnUserClickListener(userInfo -> {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            intent.putExtra("userInfo", userInfo.getUserInfo());
            startActivity(intent);
        });
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        memberRecyclerView.setAdapter(adapter);
        // Asks for a refreshed member list (true). The observer is tied to the view's lifecycle,
        // so it stops when the view is destroyed.
        ViewModelProviders.of(this).get(GroupViewModel.class)
                .getGroupMemberUIUserInfosLiveData(getArguments().getString("groupId"), true)
                .observe(getViewLifecycleOwner(), uiUserInfos -> {
                    members = uiUserInfos;
                    // Applies the text already typed to the new data, so fresh member data does
                    // not undo an active filter.
                    filter(ed_username.getText().toString());
                });
        ed_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        return view;
    }

    /**
     * A member is kept when its display name contains the keyword, or when it has a mobile that
     * contains it. Example: keyword "1380" keeps a member whose mobile starts with 1380 even if
     * the name lacks those digits. A member with a null mobile is matched on the name alone.
     */
    private void filter(String keyword) {
        List<UIUserInfo> shown = new ArrayList<>();
        for (UIUserInfo member : members) {
            String name = ChatManager.Instance().getUserDisplayName(member.getUserInfo());
            String mobile = member.getUserInfo().mobile;
            if (name.contains(keyword) || (mobile != null && mobile.contains(keyword))) {
                shown.add(member);
            }
        }
        // A new list is built on every call, so the adapter never holds the members list itself.
        adapter.setUsers(shown);
    }
}
