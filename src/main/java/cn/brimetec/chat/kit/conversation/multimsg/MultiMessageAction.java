/*
 * Base for a bottom-bar action applied to the messages selected in multi-select mode. onBind must
 * run first, because it supplies the fragment and conversation that onClick implementations use.
 * The title and icon drive how the action is shown. The default confirm() of false means no prompt
 * unless a subclass overrides both confirm() and confirmPrompt().
 */
package cn.brimetec.chat.kit.conversation.multimsg;

import android.content.Context;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.model.Conversation;

import java.util.List;

/**
 * 多选消息后底部的一个操作（如转发）。confirm() 为 true 时先以 confirmPrompt() 询问。
 */
public abstract class MultiMessageAction {
    protected ConversationFragment fragment;
    protected Conversation conversation;

    public void onBind(ConversationFragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    public abstract void onClick(List<UiMessage> messages);

    public abstract String title(Context context);

    public abstract int iconResId();

    public boolean confirm() {
        return false;
    }

    /**
     * Null by default; it only matters when confirm() returns true.
     */
    public String confirmPrompt() {
        return null;
    }
}
