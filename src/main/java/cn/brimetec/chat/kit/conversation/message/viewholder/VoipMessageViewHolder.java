package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

import cn.wildfirechat.message.CallStartMessageContent;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import butterknife.BindView;

/**
 * 通话记录；点击给对方回电话（拨号盘，号码为对方的手机号）。
 */
@EnableContextMenu
@MessageContentType(CallStartMessageContent.class)
public class VoipMessageViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.contentTextView)
    TextView textView;
    @BindView(R.id.callTypeImageView)
    ImageView callTypeImageView;

    public VoipMessageViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        textView.setText(message.message.digest());
    }

    void call(View view) {
        String peer = message.message.direction == MessageDirection.Send ? message.message.conversation.target : message.message.sender;
        UserInfo user = ChatManager.Instance().getUserInfo(peer, false);
        if (user != null && !TextUtils.isEmpty(user.mobile)) {
            fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.mobile)));
        }
    }
}
