package cn.brimetec.chat.kit;

import cn.wildfirechat.remote.ChatManager;

/**
 * 全局的 IM 客户端；WfcUIKit.init 在 ChatManager.init 之后赋值。
 */
public class ChatManagerHolder {
    public static ChatManager gChatManager;
}
