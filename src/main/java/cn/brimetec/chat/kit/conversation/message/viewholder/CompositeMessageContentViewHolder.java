package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.CompositeMessageContent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imepand.BigTextMessageActivity;

import butterknife.BindView;

/**
 * 合并转发的聊天记录：标题和记录摘要，点击查看全文。
 */
@EnableContextMenu
@MessageContentType(CompositeMessageContent.class)
public class CompositeMessageContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.contentTextView)
    TextView contentTextView;

    public CompositeMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        titleTextView.setText("聊天记录");
        contentTextView.setText(message.message.digest());
    }

    void onClick(View view) {
        BigTextMessageActivity.loadContent(fragment.getActivity(), message.message.digest());
    }
}
