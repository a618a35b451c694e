/*
 * Base for every message row. The constructor stores the fragment and adapter, fetches the
 * fragment-scoped MessageViewModel and binds the views. onBind(UiMessage, int) records the message
 * and position, sets the time header and then hands off to the subclass's onBind(UiMessage). The
 * time header looks at the previous item in the adapter's list, so position must be the row's
 * current index. The remaining methods are defaults for the context menu, multi-select,
 * highlighting and recycling that subclasses override.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationMessageAdapter;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.List;

/**
 * 会话页面中一条消息的 ViewHolder。与上一条消息相隔超过 5 分钟时在消息上方显示时间。
 * 构造时绑定视图（ButterKnife），子类在 onBind(UiMessage) 中显示消息内容。
 */
public abstract class MessageContentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Five minutes in milliseconds, 300 000.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected ConversationFragment fragment;
    protected RecyclerView.Adapter adapter;
    protected UiMessage message;
    protected int position;
    protected MessageViewModel messageViewModel;

    @BindView(R.id.timeTextView)
    TextView timeTextView;

    public MessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        messageViewModel = ViewModelProviders.of(fragment).get(MessageViewModel.class);
        // ButterKnife binds against the runtime class, so subclass @BindView fields are filled
        // here too, before the subclass constructor body runs.
        ButterKnife.bind(this, itemView);
    }

    public void onBind(UiMessage message, int position) {
        this.message = message;
        this.position = position;
        // The time header comes first; the subclass hook runs after message and position are
        // stored.
        setMessageTime();
        onBind(message);
    }

    protected abstract void onBind(UiMessage message);

    private void setMessageTime() {
        long time = message.message.serverTime;
        // The first row always shows its time.
        boolean show = position == 0;
        if (!show && adapter instanceof ConversationMessageAdapter) {
            List<UiMessage> messages = ((ConversationMessageAdapter) adapter).getMessages();
            // Example: previous message at 10:00:00 and this one at 10:05:01 are 301 000 ms apart,
            // which is more than 300 000, so the time shows; a gap of exactly 5 minutes does not.
            // With any other adapter type, only position 0 shows a time.
            show = time - messages.get(position - 1).message.serverTime > TIME_GAP;
        }
        timeTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a reused row that later shows its header has the
        // right time.
        timeTextView.setText(TimeUtils.getMsgFormatTime(time));
    }

    // 多选模式下这条消息能否被选中
    public boolean checkable(UiMessage message) {
        return false;
    }

    // 返回 true 时不显示这个上下文菜单项
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        return false;
    }

    public String contextMenuTitle(Context context, String tag) {
        return tag;
    }

    // 定位到这条消息时闪烁提示
    protected void highlightItem(View itemView, UiMessage message) {
        // The base version only clears the focus flag, so a rebind does not treat the message as
        // focused again.
        message.isFocus = false;
    }

    public void onViewRecycled() {
    }
}
