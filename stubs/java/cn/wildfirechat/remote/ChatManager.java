// Stand-in for the IM client SDK's ChatManager (cn.wildfirechat is not served): an in-process
// client that keeps users, groups, channels, conversations and messages in local storage (ImStore,
// an SQLite database in the app's data dir), answers from it and tells the registered listeners.
// The IM server is the plain stand-in ImServer, which also takes the users, groups and channels
// callers put in. Every call, callback and listener runs on the caller's thread.
package cn.wildfirechat.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.MessageContentFactory;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.GroupSearchResult;
import cn.wildfirechat.model.PCOnlineInfo;
import cn.wildfirechat.model.UserInfo;

public class ChatManager {

    public enum SearchUserType {
        NameOrMobile
    }

    public static final int CONNECTION_STATUS_UNCONNECTED = -1;
    public static final int CONNECTION_STATUS_CONNECTING = 0;
    public static final int CONNECTION_STATUS_CONNECTED = 1;
    public static final int CONNECTION_STATUS_RECEIVING = 2;

    public static final int ERROR_NOT_CONNECTED = 1;
    public static final int ERROR_NOT_EXIST = 2;
    public static final int ERROR_NOT_ALLOWED = 3;

    private static final int USER_SEARCH_PAGE = 20;

    private static ChatManager instance;

    private final Context context;
    final ImStore store;
    private final SharedPreferences session;
    private volatile String userId;
    private volatile int connectionStatus = CONNECTION_STATUS_UNCONNECTED;

    private final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<OnSendMessageListener> sendListeners = new CopyOnWriteArrayList<>();
    private final List<OnConversationUpdateListener> conversationListeners = new CopyOnWriteArrayList<>();
    private final List<OnConnectionStatusChangeListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<OnChannelInfoUpdateListener> channelListeners = new CopyOnWriteArrayList<>();
    private final List<OnSettingUpdateListener> settingListeners = new CopyOnWriteArrayList<>();

    private ChatManager(Context context) {
        this.context = context;
        store = new ImStore(context);
        session = context.getSharedPreferences("wfc_standin_session", Context.MODE_PRIVATE);
    }

    // Opens the local storage of the given app; a session left by connect (and not cleared by
    // disconnect) is connected again.
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (instance != null && instance.context == app) {
            return;
        }
        if (instance != null) {
            instance.store.close();
        }
        instance = new ChatManager(app);
        String savedUser = instance.session.getString("userId", null);
        if (savedUser != null) {
            instance.connect(savedUser, instance.session.getString("token", null));
        }
    }

    public static synchronized ChatManager Instance() {
        if (instance == null) {
            throw new IllegalStateException("ChatManager.init(context) has not been called");
        }
        return instance;
    }

    // ---- connection and current user ----

    // Signs in to the stand-in server (any token is taken), which from then on knows the user; the
    // messages waiting for them are received (status 2, syncing), then the status is connected.
    public void connect(String userId, String token) {
        this.userId = userId;
        session.edit().putString("userId", userId).putString("token", token).apply();
        setConnectionStatus(CONNECTION_STATUS_CONNECTING);
        if (store.getUser(userId) == null) {
            UserInfo user = new UserInfo();
            user.uid = userId;
            store.putUser(user);
        }
        setConnectionStatus(CONNECTION_STATUS_RECEIVING);
        List<Message> waiting = store.takeUndelivered(userId);
        if (!waiting.isEmpty()) {
            onReceive(waiting);
        }
        setConnectionStatus(CONNECTION_STATUS_CONNECTED);
    }

    // There are no pushes to disable; clearSession forgets the session, so init does not connect it
    // again. The user's stored conversations and messages stay.
    public void disconnect(boolean disablePush, boolean clearSession) {
        if (clearSession) {
            session.edit().clear().apply();
        }
        userId = null;
        setConnectionStatus(CONNECTION_STATUS_UNCONNECTED);
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public String getUserId() {
        return userId;
    }

    // This install's client id, made once.
    public String getClientId() {
        SharedPreferences prefs = context.getSharedPreferences("wfc_standin_client", Context.MODE_PRIVATE);
        String id = prefs.getString("clientId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("clientId", id).apply();
        }
        return id;
    }

    // The server runs on this device's clock.
    public long getServerDeltaTime() {
        return 0;
    }

    // The stand-in server sets no thumbnail parameter for images.
    public String getImageThumbPara() {
        return null;
    }

    // The user's desktop session that the server holds (signed in after a scanned code), if any.
    public List<PCOnlineInfo> getPCOnlineInfos() {
        List<PCOnlineInfo> list = new ArrayList<>();
        if (userId != null && ImServer.pcSession(userId) != null) {
            list.add(new PCOnlineInfo());
        }
        return list;
    }

    String connectedUserId() {
        return connectionStatus == CONNECTION_STATUS_CONNECTED || connectionStatus == CONNECTION_STATUS_RECEIVING ? userId : null;
    }

    private void setConnectionStatus(int status) {
        connectionStatus = status;
        for (OnConnectionStatusChangeListener listener : connectionListeners) {
            listener.onConnectionStatusChange(status);
        }
    }

    // ---- users and friends ----

    // The user as the server holds them, null for a user it does not know.
    public UserInfo getUserInfo(String userId, boolean refresh) {
        return userId == null ? null : store.getUser(userId);
    }

    public String getUserDisplayName(String userId) {
        UserInfo user = getUserInfo(userId, false);
        return user == null ? userId : getUserDisplayName(user);
    }

    // The display name, else the name, else the user id.
    public String getUserDisplayName(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userInfo.displayName)) {
            return userInfo.displayName;
        }
        return TextUtils.isEmpty(userInfo.name) ? userInfo.uid : userInfo.name;
    }

    // Users whose display name, name or mobile holds the keyword, 20 a page from page 0.
    public void searchUser(String keyword, SearchUserType searchType, int page, SearchUserCallback callback) {
        if (TextUtils.isEmpty(keyword)) {
            callback.onSuccess(new ArrayList<>());
            return;
        }
        callback.onSuccess(store.searchUsers(keyword, page * USER_SEARCH_PAGE, USER_SEARCH_PAGE));
    }

    public boolean isMyFriend(String userId) {
        return this.userId != null && store.isFriend(this.userId, userId);
    }

    // The requests the current user received (incoming) or sent, the latest first.
    public List<FriendRequest> getFriendRequest(boolean incoming) {
        return userId == null ? new ArrayList<>() : store.friendRequests(userId, incoming);
    }

    // The server keeps the request for both users; sending again renews it. Refused for an unknown
    // user, oneself or a friend.
    public void sendFriendRequest(String userId, String reason, String extra, GeneralCallback callback) {
        if (this.userId == null) {
            callback.onFail(ERROR_NOT_CONNECTED);
        } else if (store.getUser(userId) == null) {
            callback.onFail(ERROR_NOT_EXIST);
        } else if (userId.equals(this.userId) || isMyFriend(userId)) {
            callback.onFail(ERROR_NOT_ALLOWED);
        } else {
            long now = System.currentTimeMillis();
            store.putFriendRequest(this.userId, userId, false, reason, now);
            store.putFriendRequest(userId, this.userId, true, reason, now);
            callback.onSuccess();
        }
    }

    // ---- groups ----

    public GroupInfo getGroupInfo(String groupId, boolean refresh) {
        return store.getGroup(groupId);
    }

    public List<GroupMember> getGroupMembers(String groupId, boolean refresh) {
        return store.getMembers(groupId);
    }

    // Only the group's owner may hand it to another member; the old owner stays as a plain member.
    // A notify content is sent to the group.
    public void transferGroup(String groupId, String newOwner, List<Integer> lines, MessageContent notifyContent, GeneralCallback callback) {
        GroupInfo group = store.getGroup(groupId);
        if (userId == null) {
            callback.onFail(ERROR_NOT_CONNECTED);
            return;
        }
        if (group == null) {
            callback.onFail(ERROR_NOT_EXIST);
            return;
        }
        List<GroupMember> members = store.getMembers(groupId);
        boolean isMember = false;
        for (GroupMember member : members) {
            isMember |= member.memberId.equals(newOwner);
        }
        if (!userId.equals(group.owner) || !isMember) {
            callback.onFail(ERROR_NOT_ALLOWED);
            return;
        }
        for (GroupMember member : members) {
            if (member.memberId.equals(newOwner)) {
                member.type = GroupMember.GroupMemberType.Owner;
            } else if (member.type == GroupMember.GroupMemberType.Owner) {
                member.type = GroupMember.GroupMemberType.Normal;
            }
        }
        group.owner = newOwner;
        store.putGroup(group, members);
        if (notifyContent != null) {
            Message message = new Message();
            message.conversation = new Conversation(Conversation.ConversationType.Group, groupId);
            message.content = notifyContent;
            sendMessage(message, null);
        }
        callback.onSuccess();
    }

    // ---- channels ----

    public ChannelInfo getChannelInfo(String channelId, boolean refresh) {
        return store.getChannel(channelId);
    }

    // Channels whose name or description holds the keyword.
    public void searchChannel(String keyword, SearchChannelCallback callback) {
        callback.onSuccess(TextUtils.isEmpty(keyword) ? new ArrayList<>() : store.searchChannels(keyword));
    }

    // Follows (listen) or unfollows a channel that the server knows.
    public void listenChannel(String channelId, boolean listen, GeneralCallback callback) {
        if (userId == null) {
            callback.onFail(ERROR_NOT_CONNECTED);
        } else if (store.getChannel(channelId) == null) {
            callback.onFail(ERROR_NOT_EXIST);
        } else {
            store.setListen(userId, channelId, listen);
            callback.onSuccess();
        }
    }

    public boolean isListenedChannel(String channelId) {
        return userId != null && store.listenedChannels(userId).contains(channelId);
    }

    public List<String> getListenedChannels() {
        return userId == null ? new ArrayList<>() : store.listenedChannels(userId);
    }

    public void addChannelInfoUpdateListener(OnChannelInfoUpdateListener listener) {
        channelListeners.add(listener);
    }

    public void removeChannelInfoUpdateListener(OnChannelInfoUpdateListener listener) {
        channelListeners.remove(listener);
    }

    void onChannelInfoUpdate(List<ChannelInfo> channels) {
        for (OnChannelInfoUpdateListener listener : channelListeners) {
            listener.onChannelInfoUpdate(channels);
        }
    }

    // ---- conversations ----

    // The current user's conversations of these types and lines (all for an empty list), the latest
    // first.
    public List<ConversationInfo> getConversationList(List<Conversation.ConversationType> types, List<Integer> lines) {
        if (userId == null) {
            return new ArrayList<>();
        }
        List<String> args = new ArrayList<>();
        String condition = ImStore.in("conv_type", types, args) + ImStore.in("line", lines, args);
        return store.conversations(userId, condition, args);
    }

    // As getConversationList, and after those an empty conversation for each followed channel that
    // has no messages yet, when the types hold Channel.
    public List<ConversationInfo> getChannelConversationList(List<Conversation.ConversationType> types, List<Integer> lines) {
        List<ConversationInfo> infos = getConversationList(types, lines);
        if (userId == null || !types.contains(Conversation.ConversationType.Channel)) {
            return infos;
        }
        Set<Conversation> present = new HashSet<>();
        for (ConversationInfo info : infos) {
            present.add(info.conversation);
        }
        for (String channelId : store.listenedChannels(userId)) {
            Conversation conversation = new Conversation(Conversation.ConversationType.Channel, channelId);
            if ((lines == null || lines.isEmpty() || lines.contains(0)) && !present.contains(conversation)) {
                ConversationInfo info = new ConversationInfo();
                info.conversation = conversation;
                infos.add(info);
            }
        }
        return infos;
    }

    // The conversation with its last message and unread count, null while it holds no message.
    public ConversationInfo getConversation(Conversation conversation) {
        return userId == null ? null : store.conversation(userId, conversation);
    }

    public void clearUnreadStatus(Conversation conversation) {
        if (userId == null) {
            return;
        }
        store.clearUnread(userId, conversation);
        notifyConversation(conversation);
    }

    public void addOnConversationUpdateListener(OnConversationUpdateListener listener) {
        conversationListeners.add(listener);
    }

    public void removeOnConversationUpdateListener(OnConversationUpdateListener listener) {
        conversationListeners.remove(listener);
    }

    private void notifyConversation(Conversation conversation) {
        ConversationInfo info = getConversation(conversation);
        if (info == null) {
            return;
        }
        for (OnConversationUpdateListener listener : conversationListeners) {
            listener.onConversationUpdate(info);
        }
    }

    // ---- messages ----

    // Makes a content class known, so that stored messages of its type come back as it.
    public void registerMessageContent(Class<? extends MessageContent> contentClass) {
        MessageContentFactory.register(contentClass);
    }

    // Stores the message in its conversation as Sending (a message with a messageId is sent again),
    // then hands it to the server, which gives it its uid and time: Sent. Send_Failure when no user
    // is connected (nothing is stored then), for an unknown user or channel, or for a group the
    // sender is not a member of.
    public void sendMessage(Message message, SendMessageCallback callback) {
        message.sender = userId;
        message.direction = MessageDirection.Send;
        message.status = MessageStatus.Sending;
        message.serverTime = System.currentTimeMillis();
        if (userId == null) {
            message.status = MessageStatus.Send_Failure;
            sendFailed(message, ERROR_NOT_CONNECTED, callback);
            return;
        }
        if (message.messageId == 0) {
            store.insertMessage(userId, message, true);
        } else {
            store.updateMessage(message);
            store.touchConversation(userId, message.conversation, message.serverTime, 0);
        }
        if (callback != null) {
            callback.onPrepare(message.messageId, message.serverTime);
        }
        for (OnSendMessageListener listener : sendListeners) {
            listener.onSendPrepare(message);
        }
        int error = refusal(message.conversation);
        if (error != 0) {
            message.status = MessageStatus.Send_Failure;
            store.updateMessage(message);
            sendFailed(message, error, callback);
            notifyConversation(message.conversation);
            return;
        }
        message.messageUid = store.nextMessageUid();
        message.serverTime = System.currentTimeMillis();
        message.status = MessageStatus.Sent;
        store.updateMessage(message);
        store.touchConversation(userId, message.conversation, message.serverTime, 0);
        ImServer.route(message);
        if (callback != null) {
            callback.onSuccess(message.messageUid, message.serverTime);
        }
        for (OnSendMessageListener listener : sendListeners) {
            listener.onSendSuccess(message);
        }
        notifyConversation(message.conversation);
    }

    // Why the server refuses a message to this conversation, 0 when it takes it.
    private int refusal(Conversation conversation) {
        switch (conversation.type) {
            case Single:
                return store.getUser(conversation.target) == null ? ERROR_NOT_EXIST : 0;
            case Group:
                if (store.getGroup(conversation.target) == null) {
                    return ERROR_NOT_EXIST;
                }
                for (GroupMember member : store.getMembers(conversation.target)) {
                    if (member.memberId.equals(userId)) {
                        return 0;
                    }
                }
                return ERROR_NOT_ALLOWED;
            default:
                return store.getChannel(conversation.target) == null ? ERROR_NOT_EXIST : 0;
        }
    }

    private void sendFailed(Message message, int error, SendMessageCallback callback) {
        if (callback != null) {
            callback.onFail(error);
        }
        for (OnSendMessageListener listener : sendListeners) {
            listener.onSendFail(message, error);
        }
    }

    // A page of the conversation's messages, oldest first: the count newest before the message
    // fromIndex (a messageId; 0 for the newest end) when before, else the count oldest after it.
    public List<Message> getMessages(Conversation conversation, long fromIndex, boolean before, int count, String withUser) {
        List<String> args = new ArrayList<>();
        String condition = ImStore.in("conv_type", Collections.singletonList(conversation.type), args)
                + ImStore.in("target", Collections.singletonList(conversation.target), args)
                + ImStore.in("line", Collections.singletonList(conversation.line), args);
        return messages(condition + sender(withUser, args), args, fromIndex, before, count);
    }

    // As getMessages, over every conversation of these types and lines, of these content types (all
    // for an empty list).
    public List<Message> getMessagesEx(List<Conversation.ConversationType> types, List<Integer> lines, List<Integer> contentTypes,
                                       long fromIndex, boolean before, int count, String withUser) {
        List<String> args = new ArrayList<>();
        String condition = ImStore.in("conv_type", types, args) + ImStore.in("line", lines, args)
                + ImStore.in("content_type", contentTypes, args);
        return messages(condition + sender(withUser, args), args, fromIndex, before, count);
    }

    // As getMessagesEx, of the messages whose digest holds the keyword.
    public void searchMessagesEx(List<Conversation.ConversationType> types, List<Integer> lines, List<Integer> contentTypes,
                                 String keyword, long fromIndex, boolean before, int count, GetMessageCallback callback) {
        if (TextUtils.isEmpty(keyword)) {
            callback.onSuccess(new ArrayList<>(), false);
            return;
        }
        List<String> args = new ArrayList<>();
        String condition = ImStore.in("conv_type", types, args) + ImStore.in("line", lines, args)
                + ImStore.in("content_type", contentTypes, args) + " AND searchable LIKE ? ESCAPE '\\'";
        args.add(ImStore.like(keyword));
        List<Message> messages = messages(condition, args, fromIndex, before, count);
        callback.onSuccess(messages, messages.size() == count);
    }

    // The current user's copy of the message with this server uid, null for none.
    public Message getMessageByUid(long messageUid) {
        return userId == null ? null : store.messageByUid(userId, messageUid);
    }

    private List<Message> messages(String condition, List<String> args, long fromIndex, boolean before, int count) {
        return userId == null ? new ArrayList<>() : store.messages(userId, condition, args, fromIndex, before, count);
    }

    private static String sender(String withUser, List<String> args) {
        return TextUtils.isEmpty(withUser) ? "" : ImStore.in("sender", Collections.singletonList(withUser), args);
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    public void addSendMessageListener(OnSendMessageListener listener) {
        sendListeners.add(listener);
    }

    public void removeSendMessageListener(OnSendMessageListener listener) {
        sendListeners.remove(listener);
    }

    void onReceive(List<Message> messages) {
        for (OnReceiveMessageListener listener : receiveListeners) {
            listener.onReceiveMessage(messages);
        }
        Set<Conversation> conversations = new HashSet<>();
        for (Message message : messages) {
            if (conversations.add(message.conversation)) {
                notifyConversation(message.conversation);
            }
        }
    }

    public void addConnectionChangeListener(OnConnectionStatusChangeListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionChangeListener(OnConnectionStatusChangeListener listener) {
        connectionListeners.remove(listener);
    }

    public void addSettingUpdateListener(OnSettingUpdateListener listener) {
        settingListeners.add(listener);
    }

    public void removeSettingUpdateListener(OnSettingUpdateListener listener) {
        settingListeners.remove(listener);
    }

    void onSettingUpdate() {
        for (OnSettingUpdateListener listener : settingListeners) {
            listener.onSettingUpdate();
        }
    }

    // Recalls a sent message: the server turns the sender's and every recipient's copy, and this
    // message, into a recall notice. Only a message the server has (a uid) can be recalled; the
    // caller decides who may recall what.
    public void recallMessage(Message message, GeneralCallback callback) {
        if (userId == null) {
            callback.onFail(ERROR_NOT_CONNECTED);
        } else if (message.messageUid == 0) {
            callback.onFail(ERROR_NOT_EXIST);
        } else {
            message.content = ImServer.recall(userId, message.messageUid);
            callback.onSuccess();
            notifyConversation(message.conversation);
        }
    }

    // Sets the conversation on top of the conversation list, or back in its place.
    public void setConversationTop(Conversation conversation, boolean top) {
        if (userId != null) {
            store.setConversationFlag(userId, conversation, "top", top);
            notifyConversation(conversation);
        }
    }

    // Marks the conversation as muted (message notifications off) by the user, or unmutes it.
    public void setConversationSilent(Conversation conversation, boolean silent) {
        if (userId != null) {
            store.setConversationFlag(userId, conversation, "silent", silent);
            notifyConversation(conversation);
        }
    }

    // Removes the conversation's messages on this device.
    public void clearMessages(Conversation conversation) {
        if (userId != null) {
            store.clearMessages(userId, conversation);
            notifyConversation(conversation);
        }
    }

    // ---- friends, favourites, groups and conversations for the kit's contact screens ----

    private final List<OnUserInfoUpdateListener> userInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnGroupInfoUpdateListener> groupInfoListeners = new CopyOnWriteArrayList<>();

    public List<String> getMyFriendList(boolean refresh) {
        return userId == null ? new ArrayList<>() : store.friends(userId);
    }

    // Accepting the request of the user who sent it makes the two friends (the requests stay, listed
    // as accepted); refusing drops it. Fails when that user sent no request.
    public void handleFriendRequest(String userId, boolean accept, String extra, GeneralCallback callback) {
        if (this.userId == null) {
            callback.onFail(ERROR_NOT_CONNECTED);
            return;
        }
        boolean requested = false;
        for (FriendRequest request : store.friendRequests(this.userId, true)) {
            requested |= request.target.equals(userId);
        }
        if (!requested) {
            callback.onFail(ERROR_NOT_EXIST);
            return;
        }
        if (accept) {
            store.addFriends(this.userId, userId);
        } else {
            store.deleteFriendRequest(this.userId, userId, true);
        }
        callback.onSuccess();
    }

    // The number of requests received since the user last cleared this status.
    public int getUnreadFriendRequestStatus() {
        long read = settings().getLong("friendRequestRead", 0);
        int unread = 0;
        for (FriendRequest request : getFriendRequest(true)) {
            unread += request.timestamp > read ? 1 : 0;
        }
        return unread;
    }

    public void clearUnreadFriendRequestStatus() {
        long read = 0;
        for (FriendRequest request : getFriendRequest(true)) {
            read = Math.max(read, request.timestamp);
        }
        if (userId != null) {
            settings().edit().putLong("friendRequestRead", read).apply();
        }
    }

    // Favourite (starred) users and the black list are the current user's own settings.
    public boolean isFavUser(String userId) {
        return settings().getStringSet("fav", new HashSet<>()).contains(userId);
    }

    public void setFavUser(String userId, boolean fav, GeneralCallback callback) {
        if (this.userId == null) {
            callback.onFail(ERROR_NOT_CONNECTED);
            return;
        }
        Set<String> favs = new HashSet<>(settings().getStringSet("fav", new HashSet<>()));
        if (fav) {
            favs.add(userId);
        } else {
            favs.remove(userId);
        }
        settings().edit().putStringSet("fav", favs).apply();
        callback.onSuccess();
    }

    public boolean isBlackListed(String userId) {
        return settings().getStringSet("black", new HashSet<>()).contains(userId);
    }

    private SharedPreferences settings() {
        return context.getSharedPreferences("wfc_standin_settings_" + userId, Context.MODE_PRIVATE);
    }

    // The groups the current user is a member of.
    public List<GroupInfo> getMyGroups() {
        return userId == null ? new ArrayList<>() : store.groupsOf(userId, "");
    }

    // The current user's groups whose name holds the keyword.
    public List<GroupSearchResult> searchGroups(String keyword) {
        List<GroupSearchResult> results = new ArrayList<>();
        if (userId == null || TextUtils.isEmpty(keyword)) {
            return results;
        }
        for (GroupInfo group : store.groupsOf(userId, keyword)) {
            GroupSearchResult result = new GroupSearchResult();
            result.groupInfo = group;
            results.add(result);
        }
        return results;
    }

    // Drops the conversation from the user's list; with clearMsg its messages go too, else they
    // come back with the conversation's next message.
    public void removeConversation(Conversation conversation, boolean clearMsg) {
        if (userId != null) {
            store.removeConversation(userId, conversation, clearMsg);
        }
    }

    public void addUserInfoUpdateListener(OnUserInfoUpdateListener listener) {
        userInfoListeners.add(listener);
    }

    public void removeUserInfoUpdateListener(OnUserInfoUpdateListener listener) {
        userInfoListeners.remove(listener);
    }

    void onUserInfoUpdate(List<UserInfo> users) {
        for (OnUserInfoUpdateListener listener : userInfoListeners) {
            listener.onUserInfoUpdate(users);
        }
    }

    public void addGroupInfoUpdateListener(OnGroupInfoUpdateListener listener) {
        groupInfoListeners.add(listener);
    }

    public void removeGroupInfoUpdateListener(OnGroupInfoUpdateListener listener) {
        groupInfoListeners.remove(listener);
    }

    void onGroupInfoUpdate(List<GroupInfo> groups) {
        for (OnGroupInfoUpdateListener listener : groupInfoListeners) {
            listener.onGroupInfoUpdate(groups);
        }
    }

    // Adds users that the server knows to a group as plain members (anyone may add, as a group
    // code lets anyone join); a notify content is sent to the group.
    public void addGroupMembers(String groupId, List<String> memberIds, List<Integer> lines, MessageContent notifyContent, GeneralCallback callback) {
        GroupInfo group = store.getGroup(groupId);
        if (userId == null) {
            callback.onFail(ERROR_NOT_CONNECTED);
            return;
        }
        List<GroupMember> members = store.getMembers(groupId);
        Set<String> present = new HashSet<>();
        for (GroupMember member : members) {
            present.add(member.memberId);
        }
        for (String memberId : memberIds) {
            if (group == null || store.getUser(memberId) == null) {
                callback.onFail(ERROR_NOT_EXIST);
                return;
            }
            if (present.add(memberId)) {
                members.add(new GroupMember(memberId, GroupMember.GroupMemberType.Normal));
            }
        }
        store.putGroup(group, members);
        onGroupInfoUpdate(Collections.singletonList(group));
        if (notifyContent != null) {
            Message message = new Message();
            message.conversation = new Conversation(Conversation.ConversationType.Group, groupId);
            message.content = notifyContent;
            sendMessage(message, null);
        }
        callback.onSuccess();
    }
}
