package cn.brimetec.chat.kit.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brimetec.chat.kit.contact.newfriend.InviteFriendActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.mm.MMPreviewActivity;
import cn.brimetec.chat.kit.mm.MediaEntry;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;
import com.dralaro.wildfire.extra.UserExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile: portrait, names, gender, position, department and mobile (a tap dials it).
 * For another user it offers the chat, the friend invitation while the two are not friends, the
 * star mark and, when they have chatted, their messages.
 */
public class UserInfoFragment extends Fragment {
    @BindView(R.id.portraitImageView)
    PortraitView portraitImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.genderImageView)
    ImageView genderImageView;
    @BindView(R.id.displayNameTextView)
    TextView displayNameTextView;
    @BindView(R.id.groupAliasTextView)
    TextView groupAliasTextView;
    @BindView(R.id.zhiwu)
    TextView zhiwu;
    @BindView(R.id.inviteButton)
    Button inviteButton;
    @BindView(R.id.aliasOptionItemView)
    OptionItemView aliasOptionItemView;
    @BindView(R.id.messagesOptionItemView)
    OptionItemView messagesOptionItemView;
    @BindView(R.id.qrCodeOptionItemView)
    OptionItemView qrCodeOptionItemView;
    @BindView(R.id.ll_callPhone)
    LinearLayout ll_callPhone;
    @BindView(R.id.mobileTextView)
    TextView mobileTextView;
    @BindView(R.id.ll_bumen)
    LinearLayout ll_bumen;
    @BindView(R.id.tv_bumen)
    TextView tv_bumen;
    @BindView(R.id.chatButton)
    RelativeLayout chatButton;
    @BindView(R.id.favContactTextView)
    TextView favContactTextView;

    private UserInfo userInfo;

    public static UserInfoFragment newInstance(UserInfo userInfo) {
        Bundle args = new Bundle();
        args.putParcelable("userInfo", userInfo);
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_fragment, container, false);
        ButterKnife.bind(this, view);
        UserInfo given = getArguments().getParcelable("userInfo");
        UserInfo known = ChatManager.Instance().getUserInfo(given.uid, true);
        userInfo = known == null ? given : known;
        init();
        return view;
    }

    private void init() {
        ChatManager chatManager = ChatManager.Instance();
        String name = chatManager.getUserDisplayName(userInfo);
        UserExtra extra = new UserExtra(userInfo.extra);
        if (!TextUtils.isEmpty(userInfo.portrait)) {
            portraitImageView.setImage(userInfo.portrait);
        } else {
            portraitImageView.setText(extra.isActivate(), name);
        }
        titleTextView.setText(name);
        displayNameTextView.setText(TextUtils.isEmpty(userInfo.name) ? "" : "账号：" + userInfo.name);
        genderImageView.setVisibility(userInfo.gender == 1 || userInfo.gender == 2 ? View.VISIBLE : View.GONE);
        genderImageView.setImageResource(userInfo.gender == 2 ? R.drawable.ic_gender_female : R.drawable.ic_gender_male);
        groupAliasTextView.setVisibility(View.GONE);
        String position = extra.getPositionLevel();
        zhiwu.setVisibility(TextUtils.isEmpty(position) ? View.GONE : View.VISIBLE);
        zhiwu.setText(position);
        ll_bumen.setVisibility(TextUtils.isEmpty(userInfo.company) ? View.GONE : View.VISIBLE);
        tv_bumen.setText(userInfo.company);
        ll_callPhone.setVisibility(TextUtils.isEmpty(userInfo.mobile) ? View.GONE : View.VISIBLE);
        mobileTextView.setText(userInfo.mobile);
        aliasOptionItemView.setVisibility(View.GONE);
        qrCodeOptionItemView.setVisibility(View.GONE);

        boolean self = userInfo.uid.equals(chatManager.getUserId());
        chatButton.setVisibility(self ? View.GONE : View.VISIBLE);
        chatButton.setOnClickListener(v -> startChat());
        inviteButton.setVisibility(self || chatManager.isMyFriend(userInfo.uid) ? View.GONE : View.VISIBLE);
        inviteButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        });
        messagesOptionItemView.setTitle("查看聊天记录");
        messagesOptionItemView.setVisibility(self || chatManager.getConversation(singleConversation()) == null ? View.GONE : View.VISIBLE);
        favContactTextView.setVisibility(self ? View.GONE : View.VISIBLE);
        showFav();
        favContactTextView.setOnClickListener(v -> chatManager.setFavUser(userInfo.uid, !chatManager.isFavUser(userInfo.uid), new GeneralCallback() {
            @Override
            public void onSuccess() {
                showFav();
            }

            @Override
            public void onFail(int errorCode) {
            }
        }));
    }

    private void showFav() {
        favContactTextView.setText(ChatManager.Instance().isFavUser(userInfo.uid) ? "取消星标联系人" : "设为星标联系人");
    }

    private Conversation singleConversation() {
        return new Conversation(Conversation.ConversationType.Single, userInfo.uid, 0);
    }

    private void startChat() {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("conversation", singleConversation());
        intent.putExtra("conversationTitle", ChatManager.Instance().getUserDisplayName(userInfo));
        startActivity(intent);
    }

    @OnClick(R.id.portraitImageView)
    void portrait() {
        if (TextUtils.isEmpty(userInfo.portrait)) {
            return;
        }
        List<MediaEntry> entries = new ArrayList<>();
        MediaEntry entry = new MediaEntry();
        entry.setType(MediaEntry.TYPE_IMAGE);
        entry.setMediaUrl(userInfo.portrait);
        entries.add(entry);
        MMPreviewActivity.previewMedia(getContext(), entries, 0);
    }

    @OnClick(R.id.messagesOptionItemView)
    void showUserMessages() {
        startChat();
    }

    @OnClick(R.id.ll_callPhone)
    void ll_callPhone() {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfo.mobile)));
    }
}
