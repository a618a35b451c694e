/*
 * Shows search results for user names over the contact picker and forwards picks back to its host.
 * `setSearchBaseUserFragment` must be called before use, because tip taps, clicks and error toasts
 * all go through that host. Results come from the activity-scoped search `ViewModel`, which holds
 * the list the host screen supplied. Only one of the list and the tip text is visible at a time:
 * results show the list, and no results or a reset show the tip.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.viewModel.SearchUserViewModel;

import java.util.List;

public class SearchUserFragment extends Fragment implements UserListAdapter.OnUserClickListener {

    @BindView(R.id.usersRecyclerView)
    RecyclerView contactRecyclerView;
    @BindView(R.id.tipTextView)
    TextView tipTextView;

    private UserListAdapter contactAdapter;
    /**
     * Host set by `setSearchBaseUserFragment`; it is used without a null check in clicks, tip taps
     * and error toasts.
     */
    private SearchBaseUserFragment searchBaseUserFragment;

    private SearchUserViewModel searchUserViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.contact_search_fragment, container, false);
        // Binding must come before `init()`, which uses the bound `RecyclerView`.
        ButterKnife.bind(this, containerView);
        init();
        return containerView;
    }

    public void setSearchBaseUserFragment(SearchBaseUserFragment searchBaseUserFragment) {
        this.searchBaseUserFragment = searchBaseUserFragment;
    }

    @OnClick(R.id.tipTextView)
    void onTipTextViewClick() {
        searchBaseUserFragment.hideSearchContactFragment();
    }

    private void init() {
        // Same activity-scoped instance the host and its subclasses use, so searches run over the
        // users they stored.
        searchUserViewModel = new ViewModelProvider(getActivity()).get(SearchUserViewModel.class);
        contactAdapter = new UserListAdapter(this);
        // Clicks on a result row come back to `onUserClick` here.
        contactAdapter.setOnUserClickListener(this);
        contactRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactRecyclerView.setAdapter(contactAdapter);
    }

    public void search(String userName) {
        // Callers already route empty text to `rest()`; this also guards direct calls.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        List<UIUserInfo> uiUserInfoList = null;
        // A failing search leaves the list null, so the tip view is shown and the adapter is given
        // null.
        try {
            uiUserInfoList = searchUserViewModel.searchUser(userName);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(searchBaseUserFragment.getContext(), "用户异常，请联系管理员");
        }
        // Null and empty results are treated the same: the list hides and the tip shows.
        if (uiUserInfoList == null || uiUserInfoList.isEmpty()) {
            contactRecyclerView.setVisibility(View.GONE);
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            contactRecyclerView.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.GONE);
        }
        // The adapter gets the result even when it is null, so earlier results do not stay in it.
        contactAdapter.setUsers(uiUserInfoList);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Returns to the no-results state used when the search text is cleared.
     */
    public void rest() {
        tipTextView.setVisibility(View.VISIBLE);
        contactRecyclerView.setVisibility(View.GONE);
        contactAdapter.setUsers(null);
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        // The host handles the pick; for a group transfer it opens the confirmation dialog.
        searchBaseUserFragment.onUserClick(userInfo);
    }
}
