/*
 * Shows the friend requests stored by the chat client in two lists: received ones above, each with
 * an accept button, and sent ones below. An empty-state layout takes their place when both lists
 * are empty. loadRequests is the single refresh path: it refills both lists from the client, sets
 * the empty state and the accept-all button, and redraws both adapters. It runs on every resume,
 * on any activity result, after accept-all and after each successful single accept in a row
 * holder.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.recommendUser.UserRecommendActivity;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect.PhoneContectListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests the user received, each with its accept button, and those the user sent with
 * their state; "全部同意" accepts every request still open. Entries lead to recommended users and to
 * the phone's contacts.
 */
public class FriendRequestListFragment extends Fragment {
    @BindView(R.id.noNewFriendLinearLayout)
    LinearLayout noNewFriendLinearLayout;
    @BindView(R.id.newFriendListLinearLayout)
    LinearLayout newFriendLinearLayout;
    @BindView(R.id.friendRequestListRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sendfriendRequestListRecyclerView)
    RecyclerView sendfriendRequestListRecyclerView;
    @BindView(R.id.newFriendList)
    RecyclerView newFriendList;
    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.ll_phoneContect)
    LinearLayout ll_phoneContect;
    @BindView(R.id.btn_all_agree)
    TextView btn_all_agree;

    /**
     * Both lists are filled in place: RequestAdapter reads receivedRequests directly, and
     * sentRequests is the same object handed to SendRequetsAdapter, so a reload needs only a
     * notify.
     */
    private final List<FriendRequest> receivedRequests = new ArrayList<>();
    private final List<FriendRequest> sentRequests = new ArrayList<>();
    private final RequestAdapter requestAdapter = new RequestAdapter();
    private SendRequetsAdapter sendRequetsAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_new_friend_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(requestAdapter);
        // Built here because it needs the activity, which a field initializer could not get, and
        // it must exist before the loadRequests in onResume notifies it.
        sendRequetsAdapter = new SendRequetsAdapter(getActivity(), this, sentRequests);
        sendfriendRequestListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sendfriendRequestListRecyclerView.setAdapter(sendRequetsAdapter);
        ll_recommend.setOnClickListener(v -> startActivity(new Intent(getActivity(), UserRecommendActivity.class)));
        ll_phoneContect.setOnClickListener(v -> startActivity(new Intent(getActivity(), PhoneContectListActivity.class)));
        btn_all_agree.setOnClickListener(v -> acceptAll());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRequests();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request and result code, without looking at the returned data.
        loadRequests();
    }

    void loadRequests() {
        ChatManager chatManager = ChatManager.Instance();
        receivedRequests.clear();
        receivedRequests.addAll(chatManager.getFriendRequest(true));
        sentRequests.clear();
        sentRequests.addAll(chatManager.getFriendRequest(false));
        // The empty state shows only when neither list has an entry; a single sent request is
        // enough to show the lists.
        boolean none = receivedRequests.isEmpty() && sentRequests.isEmpty();
        noNewFriendLinearLayout.setVisibility(none ? View.VISIBLE : View.GONE);
        newFriendLinearLayout.setVisibility(none ? View.GONE : View.VISIBLE);
        boolean open = false;
        for (FriendRequest request : receivedRequests) {
            // A received request stays open while its sender is not yet a friend, and the button
            // shows if any one request is open: three received requests with two senders already
            // friends still show it.
            open |= !chatManager.isMyFriend(request.target);
        }
        btn_all_agree.setVisibility(open ? View.VISIBLE : View.GONE);
        requestAdapter.notifyDataSetChanged();
        sendRequetsAdapter.notifyDataSetChanged();
    }

    private void acceptAll() {
        // Iterates a copy, so a change to receivedRequests during the loop cannot break the
        // iteration.
        for (FriendRequest request : new ArrayList<>(receivedRequests)) {
            if (!ChatManager.Instance().isMyFriend(request.target)) {
                // Requests whose sender is already a friend are skipped; the outcome of each
                // accept is ignored, since both callbacks do nothing.
                ChatManager.Instance().handleFriendRequest(request.target, true, null, new GeneralCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }
                });
            }
        }
        // Reloads right after issuing the accepts, so the rows show whatever state the client
        // reports at that moment.
        loadRequests();
    }

    private class RequestAdapter extends RecyclerView.Adapter<FriendRequestViewHolder> {
        @NonNull
        @Override
        public FriendRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_new_friend, parent, false);
            return new FriendRequestViewHolder(FriendRequestListFragment.this, itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FriendRequestViewHolder holder, int position) {
            // Each row is bound by position from the received list, and its holder keeps this
            // fragment for reloads and navigation.
            holder.onBind(receivedRequests.get(position));
        }

        @Override
        public int getItemCount() {
            return receivedRequests.size();
        }
    }
}
