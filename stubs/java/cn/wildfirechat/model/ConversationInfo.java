// Stand-in for the IM client SDK (cn.wildfirechat, not served): a conversation as the conversation
// list shows it: its last message, its unread count, the time (ms) of its last change, and whether
// the user set it on top of the list or silent.
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.message.Message;

public class ConversationInfo implements Parcelable {
    public Conversation conversation;
    public Message lastMessage;
    public UnreadCount unreadCount = new UnreadCount();
    public long timestamp;
    public boolean isTop;
    public boolean isSilent;

    public ConversationInfo() {
    }

    protected ConversationInfo(Parcel in) {
        conversation = in.readParcelable(Conversation.class.getClassLoader());
        lastMessage = in.readParcelable(Message.class.getClassLoader());
        unreadCount.unread = in.readInt();
        timestamp = in.readLong();
        isTop = in.readInt() == 1;
        isSilent = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conversation, flags);
        dest.writeParcelable(lastMessage, flags);
        dest.writeInt(unreadCount.unread);
        dest.writeLong(timestamp);
        dest.writeInt(isTop ? 1 : 0);
        dest.writeInt(isSilent ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConversationInfo> CREATOR = new Creator<ConversationInfo>() {
        @Override
        public ConversationInfo createFromParcel(Parcel in) {
            return new ConversationInfo(in);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };
}
