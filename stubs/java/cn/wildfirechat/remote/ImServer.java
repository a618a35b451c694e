// Stand-in for the IM server (the client SDK cn.wildfirechat is not served, and there is no IM
// server to reach): a plain in-process server over the client's local storage. It knows the users,
// groups and channels that callers put in (and every user who connects), and hands each sent
// message to its recipients: the other user of a single chat, the other members of a group, the
// followers of a channel when its owner posts, else the channel's owner. A recipient connected on
// this device receives the message at once; any other gets it when they connect. A recalled
// message becomes a recall notice for all of them. It also holds each user's signed-in desktop
// session.
package cn.wildfirechat.remote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.message.notification.RecallMessageContent;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;

public final class ImServer {

    // user id → the token of their signed-in desktop session
    private static final Map<String, String> PC_SESSIONS = new ConcurrentHashMap<>();

    private ImServer() {
    }

    // Adds a user, or replaces what the server holds of them; the client's user listeners are told.
    public static void putUser(UserInfo user) {
        store().putUser(user);
        ChatManager.Instance().onUserInfoUpdate(Collections.singletonList(user));
    }

    // Adds a group with its members, or replaces them; the client's group listeners are told.
    public static void putGroup(GroupInfo group, List<GroupMember> members) {
        store().putGroup(group, members);
        ChatManager.Instance().onGroupInfoUpdate(Collections.singletonList(group));
    }

    // Adds a channel, or replaces it; the client's channel listeners are told.
    public static void putChannel(ChannelInfo channel) {
        store().putChannel(channel);
        ChatManager.Instance().onChannelInfoUpdate(Collections.singletonList(channel));
    }

    public static void makeFriends(String userId, String otherUserId) {
        store().addFriends(userId, otherUserId);
    }

    // A message that the sender's own client sent (for example a channel's owner publishing an
    // article): the sender keeps it as sent and the server hands it on.
    public static Message postMessage(String sender, Conversation conversation, MessageContent content) {
        Message message = new Message();
        message.sender = sender;
        message.conversation = conversation;
        message.content = content;
        message.messageUid = store().nextMessageUid();
        message.serverTime = System.currentTimeMillis();
        message.status = MessageStatus.Sent;
        store().insertMessage(sender, message, true);
        route(message);
        return message;
    }

    // The backend signs a desktop in for the user (session: its token) or out (null); the user's
    // client, when connected, is told that the settings changed. Returns the session it replaces.
    public static String pcSession(String userId, String session) {
        String old = session == null ? PC_SESSIONS.remove(userId) : PC_SESSIONS.put(userId, session);
        if (userId.equals(ChatManager.Instance().connectedUserId())) {
            ChatManager.Instance().onSettingUpdate();
        }
        return old;
    }

    // The token of the user's signed-in desktop session, null for none.
    public static String pcSession(String userId) {
        return PC_SESSIONS.get(userId);
    }

    // The operator's client recalls the message with this uid: every copy's content becomes the
    // notice of the recall, and a recipient connected on this device receives the changed copy.
    public static RecallMessageContent recall(String operator, long messageUid) {
        RecallMessageContent notice = new RecallMessageContent(operator);
        store().replaceContent(messageUid, notice);
        ChatManager client = ChatManager.Instance();
        String connected = client.connectedUserId();
        Message copy = connected == null || connected.equals(operator) ? null : store().messageByUid(connected, messageUid);
        if (copy != null) {
            client.onReceive(Collections.singletonList(copy));
        }
        return notice;
    }

    // Stores a copy of a sent message for each recipient, in the conversation as they see it.
    static void route(Message message) {
        ChatManager client = ChatManager.Instance();
        String connected = client.connectedUserId();
        List<Message> received = new ArrayList<>();
        for (String recipient : recipients(message)) {
            Message copy = new Message();
            copy.messageUid = message.messageUid;
            copy.sender = message.sender;
            copy.content = message.content;
            copy.serverTime = message.serverTime;
            copy.direction = MessageDirection.Receive;
            copy.status = MessageStatus.Sent;
            copy.conversation = message.conversation.type == Conversation.ConversationType.Single
                    ? new Conversation(Conversation.ConversationType.Single, message.sender, message.conversation.line)
                    : message.conversation;
            boolean online = recipient.equals(connected);
            store().insertMessage(recipient, copy, online);
            if (online) {
                received.add(copy);
            }
        }
        if (!received.isEmpty()) {
            client.onReceive(received);
        }
    }

    private static List<String> recipients(Message message) {
        Conversation conversation = message.conversation;
        List<String> recipients = new ArrayList<>();
        if (conversation.type == Conversation.ConversationType.Single) {
            recipients.add(conversation.target);
        } else if (conversation.type == Conversation.ConversationType.Group) {
            for (GroupMember member : store().getMembers(conversation.target)) {
                recipients.add(member.memberId);
            }
        } else {
            ChannelInfo channel = store().getChannel(conversation.target);
            if (channel != null && message.sender.equals(channel.owner)) {
                recipients.addAll(store().channelListeners(channel.channelId));
            } else if (channel != null && channel.owner != null) {
                recipients.add(channel.owner);
            }
        }
        recipients.remove(message.sender);
        return recipients;
    }

    private static ImStore store() {
        return ChatManager.Instance().store;
    }
}
