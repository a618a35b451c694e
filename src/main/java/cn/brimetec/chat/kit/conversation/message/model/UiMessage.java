/*
 * Wraps a chat Message with view flags; ConversationMessageAdapter.updateMessage swaps only
 * message, so these flags survive updates.
 */
package cn.brimetec.chat.kit.conversation.message.model;

import cn.wildfirechat.message.Message;

/**
 * 会话页面中的一条消息及其界面状态。
 */
public class UiMessage {
    public Message message;
    // 媒体文件下载中
    public boolean isDownloading;
    // 上传进度，0 - 100
    public int progress;
    // 需要闪烁提示（例如从搜索结果定位到这条消息）
    public boolean isFocus;
    // 多选模式下被选中
    public boolean isChecked;

    public UiMessage(Message message) {
        this.message = message;
    }
}
