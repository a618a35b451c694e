/*
 * Binds one received friend request to a row, looking up the sender's profile from the chat client
 * on each bind and falling back to the sender's id when none is cached. Accepting hides the button
 * behind a progress bar until the client answers. On success the fragment reloads every row, which
 * rebinds this one as added; on failure the button comes back with a toast.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;
import com.dralaro.wildfire.extra.UserExtra;

/**
 * A received friend request: who sent it and why, with the accept button, or "已添加" once the two
 * are friends. A tap on the row opens the sender's profile.
 */
public class FriendRequestViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.portraitImageView)
    PortraitView portraitImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.introTextView)
    TextView introTextView;
    @BindView(R.id.acceptButton)
    Button acceptButton;
    @BindView(R.id.acceptStatusTextView)
    TextView acceptStatusTextView;
    @BindView(R.id.prbar)
    ProgressBar prbar;

    private final FriendRequestListFragment fragment;
    private FriendRequest friendRequest;
    private UserInfo userInfo;

    public FriendRequestViewHolder(FriendRequestListFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        ButterKnife.bind(this, itemView);
    }

    public void onBind(FriendRequest friendRequest) {
        this.friendRequest = friendRequest;
        // Kept in a field so a tap on the row opens this same profile; it is null when the client
        // has no profile.
        userInfo = ChatManager.Instance().getUserInfo(friendRequest.target, false);
        String name = userInfo == null ? friendRequest.target : ChatManager.Instance().getUserDisplayName(userInfo);
        nameTextView.setText(name);
        introTextView.setText(friendRequest.reason);
        if (userInfo != null && !Utils.isEmpty(userInfo.portrait)) {
            portraitImageView.setImage(userInfo.portrait);
        } else {
            // Without a portrait URL the view shows text from the name instead, and the first
            // argument is false whenever there is no profile.
            portraitImageView.setText(userInfo != null && new UserExtra(userInfo.extra).isActivate(), name);
        }
        boolean friend = ChatManager.Instance().isMyFriend(friendRequest.target);
        acceptButton.setVisibility(friend ? View.GONE : View.VISIBLE);
        acceptStatusTextView.setVisibility(friend ? View.VISIBLE : View.GONE);
        // The text is set on every bind but is visible only once the sender is a friend; the
        // progress bar is hidden on each bind, so a recycled row never shows a leftover spinner.
        acceptStatusTextView.setText("已添加");
        prbar.setVisibility(View.GONE);
    }

    @OnClick(R.id.acceptButton)
    void accept() {
        acceptButton.setVisibility(View.GONE);
        prbar.setVisibility(View.VISIBLE);
        ChatManager.Instance().handleFriendRequest(friendRequest.target, true, null, new GeneralCallback() {
            @Override
            public void onSuccess() {
                // Success needs no local reset, because the reload rebinds this row and onBind
                // hides the progress bar and shows "已添加".
                fragment.loadRequests();
            }

            @Override
            public void onFail(int errorCode) {
                prbar.setVisibility(View.GONE);
                acceptButton.setVisibility(View.VISIBLE);
                Utils.showToast(fragment.getContext(), "操作失败 " + errorCode);
            }
        });
    }

    @OnClick(R.id.ll_all)
    void checkUserInfo() {
        // With no cached profile, a tap on the row does nothing.
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        fragment.startActivity(intent);
    }
}
