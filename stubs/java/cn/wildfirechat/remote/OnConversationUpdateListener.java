// Stand-in for the IM client SDK (cn.wildfirechat, not served): told when a conversation of this
// device's user changes (a message stored in it, its unread count cleared), with its new state.
package cn.wildfirechat.remote;

import cn.wildfirechat.model.ConversationInfo;

public interface OnConversationUpdateListener {
    void onConversationUpdate(ConversationInfo conversationInfo);
}
