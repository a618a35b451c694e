package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.message.CardMessageContent;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.google.gson.Gson;

import butterknife.BindView;

/**
 * 个人名片：extra 中为名片上的用户（JSON），点击查看其资料。
 */
@EnableContextMenu
@MessageContentType(CardMessageContent.class)
public class UserCardMessageContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.userCardPortraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.userCardNameTextView)
    TextView nameTextView;
    @BindView(R.id.userIdTextView)
    TextView userIdTextView;

    private UserInfo userInfo;

    public UserCardMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        userInfo = new Gson().fromJson(message.message.content.extra, UserInfo.class);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        nameTextView.setText(ChatManager.Instance().getUserDisplayName(userInfo));
        userIdTextView.setText(userInfo.mobile);
        Glide.with(fragment).load(userInfo.portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
    }

    void onUserCardClick() {
        Intent intent = new Intent(fragment.getContext(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        fragment.startActivity(intent);
    }
}
