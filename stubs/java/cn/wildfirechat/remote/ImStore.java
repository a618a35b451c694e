// Part of the stand-in for the IM client SDK (cn.wildfirechat, not served): its local storage, an
// SQLite database in the app's data dir. It holds what the stand-in IM server knows (users, groups,
// channels and who follows them, friends, friend requests) and, for each user of this device, their
// conversations and messages ("owner"). A message waiting on the server for its owner to connect
// has delivered = 0.
package cn.wildfirechat.remote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import cn.wildfirechat.model.UserInfo;

class ImStore extends SQLiteOpenHelper {
    private static final String USER_COLUMNS = "uid, name, display_name, portrait, gender, mobile, email, address, company, social, extra";
    private static final String CHANNEL_COLUMNS = "cid, name, portrait, owner, descr, extra";
    private static final String MESSAGE_COLUMNS = "id, uid, conv_type, target, line, sender, direction, status, time, content_type, payload";
    private static final String CONVERSATION_WHERE = " AND conv_type = ? AND target = ? AND line = ?";

    ImStore(Context context) {
        super(context, "wfc_standin.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (uid TEXT PRIMARY KEY, name TEXT, display_name TEXT, portrait TEXT, gender INTEGER,"
                + " mobile TEXT, email TEXT, address TEXT, company TEXT, social TEXT, extra TEXT)");
        db.execSQL("CREATE TABLE grp (gid TEXT PRIMARY KEY, name TEXT, portrait TEXT, owner TEXT)");
        db.execSQL("CREATE TABLE grp_member (gid TEXT, member TEXT, type INTEGER, PRIMARY KEY (gid, member))");
        db.execSQL("CREATE TABLE channel (cid TEXT PRIMARY KEY, name TEXT, portrait TEXT, owner TEXT, descr TEXT, extra TEXT)");
        db.execSQL("CREATE TABLE listen (uid TEXT, cid TEXT, PRIMARY KEY (uid, cid))");
        db.execSQL("CREATE TABLE friend (uid TEXT, friend TEXT, PRIMARY KEY (uid, friend))");
        db.execSQL("CREATE TABLE friend_request (uid TEXT, target TEXT, incoming INTEGER, reason TEXT, time INTEGER,"
                + " PRIMARY KEY (uid, target, incoming))");
        db.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, uid INTEGER, conv_type INTEGER,"
                + " target TEXT, line INTEGER, sender TEXT, direction INTEGER, status INTEGER, time INTEGER,"
                + " content_type INTEGER, payload TEXT, searchable TEXT, delivered INTEGER)");
        db.execSQL("CREATE TABLE conv (owner TEXT, conv_type INTEGER, target TEXT, line INTEGER, unread INTEGER, time INTEGER,"
                + " top INTEGER DEFAULT 0, silent INTEGER DEFAULT 0, PRIMARY KEY (owner, conv_type, target, line))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- users ----

    void putUser(UserInfo user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.uid);
        values.put("name", user.name);
        values.put("display_name", user.displayName);
        values.put("portrait", user.portrait);
        values.put("gender", user.gender);
        values.put("mobile", user.mobile);
        values.put("email", user.email);
        values.put("address", user.address);
        values.put("company", user.company);
        values.put("social", user.social);
        values.put("extra", user.extra);
        getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    UserInfo getUser(String uid) {
        List<UserInfo> users = users("SELECT " + USER_COLUMNS + " FROM user WHERE uid = ?", uid);
        return users.isEmpty() ? null : users.get(0);
    }

    List<UserInfo> searchUsers(String keyword, int offset, int limit) {
        String like = like(keyword);
        return users("SELECT " + USER_COLUMNS + " FROM user WHERE display_name LIKE ? ESCAPE '\\' OR name LIKE ? ESCAPE '\\'"
                + " OR mobile LIKE ? ESCAPE '\\' ORDER BY uid LIMIT ? OFFSET ?", like, like, like, "" + limit, "" + offset);
    }

    private List<UserInfo> users(String sql, String... args) {
        List<UserInfo> users = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                UserInfo user = new UserInfo();
                user.uid = c.getString(0);
                user.name = c.getString(1);
                user.displayName = c.getString(2);
                user.portrait = c.getString(3);
                user.gender = c.getInt(4);
                user.mobile = c.getString(5);
                user.email = c.getString(6);
                user.address = c.getString(7);
                user.company = c.getString(8);
                user.social = c.getString(9);
                user.extra = c.getString(10);
                users.add(user);
            }
        }
        return users;
    }

    // ---- groups ----

    void putGroup(GroupInfo group, List<GroupMember> members) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("gid", group.target);
            values.put("name", group.name);
            values.put("portrait", group.portrait);
            values.put("owner", group.owner);
            db.insertWithOnConflict("grp", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.delete("grp_member", "gid = ?", new String[]{group.target});
            for (GroupMember member : members) {
                ContentValues m = new ContentValues();
                m.put("gid", group.target);
                m.put("member", member.memberId);
                m.put("type", member.type.ordinal());
                db.insertWithOnConflict("grp_member", null, m, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    GroupInfo getGroup(String gid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT gid, name, portrait, owner FROM grp WHERE gid = ?", new String[]{gid})) {
            if (!c.moveToNext()) {
                return null;
            }
            GroupInfo group = new GroupInfo();
            group.target = c.getString(0);
            group.name = c.getString(1);
            group.portrait = c.getString(2);
            group.owner = c.getString(3);
            return group;
        }
    }

    List<GroupMember> getMembers(String gid) {
        List<GroupMember> members = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT member, type FROM grp_member WHERE gid = ? ORDER BY rowid", new String[]{gid})) {
            while (c.moveToNext()) {
                members.add(new GroupMember(c.getString(0), GroupMember.GroupMemberType.values()[c.getInt(1)]));
            }
        }
        return members;
    }

    // ---- channels ----

    void putChannel(ChannelInfo channel) {
        ContentValues values = new ContentValues();
        values.put("cid", channel.channelId);
        values.put("name", channel.name);
        values.put("portrait", channel.portrait);
        values.put("owner", channel.owner);
        values.put("descr", channel.desc);
        values.put("extra", channel.extra);
        getWritableDatabase().insertWithOnConflict("channel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    ChannelInfo getChannel(String cid) {
        List<ChannelInfo> channels = channels("SELECT " + CHANNEL_COLUMNS + " FROM channel WHERE cid = ?", cid);
        return channels.isEmpty() ? null : channels.get(0);
    }

    List<ChannelInfo> searchChannels(String keyword) {
        String like = like(keyword);
        return channels("SELECT " + CHANNEL_COLUMNS + " FROM channel WHERE name LIKE ? ESCAPE '\\' OR descr LIKE ? ESCAPE '\\'"
                + " ORDER BY name", like, like);
    }

    private List<ChannelInfo> channels(String sql, String... args) {
        List<ChannelInfo> channels = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                ChannelInfo channel = new ChannelInfo();
                channel.channelId = c.getString(0);
                channel.name = c.getString(1);
                channel.portrait = c.getString(2);
                channel.owner = c.getString(3);
                channel.desc = c.getString(4);
                channel.extra = c.getString(5);
                channels.add(channel);
            }
        }
        return channels;
    }

    void setListen(String uid, String cid, boolean listen) {
        if (listen) {
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("cid", cid);
            getWritableDatabase().insertWithOnConflict("listen", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            getWritableDatabase().delete("listen", "uid = ? AND cid = ?", new String[]{uid, cid});
        }
    }

    List<String> listenedChannels(String uid) {
        return strings("SELECT cid FROM listen WHERE uid = ? ORDER BY rowid", uid);
    }

    List<String> channelListeners(String cid) {
        return strings("SELECT uid FROM listen WHERE cid = ? ORDER BY rowid", cid);
    }

    // ---- friends ----

    void addFriends(String a, String b) {
        SQLiteDatabase db = getWritableDatabase();
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            ContentValues values = new ContentValues();
            values.put("uid", pair[0]);
            values.put("friend", pair[1]);
            db.insertWithOnConflict("friend", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    boolean isFriend(String uid, String other) {
        return !strings("SELECT friend FROM friend WHERE uid = ? AND friend = ?", uid, other).isEmpty();
    }

    void putFriendRequest(String uid, String target, boolean incoming, String reason, long time) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("target", target);
        values.put("incoming", incoming ? 1 : 0);
        values.put("reason", reason);
        values.put("time", time);
        getWritableDatabase().insertWithOnConflict("friend_request", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    List<FriendRequest> friendRequests(String uid, boolean incoming) {
        List<FriendRequest> requests = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT target, reason, time FROM friend_request WHERE uid = ? AND incoming = ?"
                + " ORDER BY time DESC", new String[]{uid, incoming ? "1" : "0"})) {
            while (c.moveToNext()) {
                FriendRequest request = new FriendRequest();
                request.target = c.getString(0);
                request.reason = c.getString(1);
                request.timestamp = c.getLong(2);
                requests.add(request);
            }
        }
        return requests;
    }

    // ---- messages ----

    long nextMessageUid() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(uid), 0) + 1 FROM msg", null)) {
            c.moveToNext();
            return c.getLong(0);
        }
    }

    // Stores a message for its owner and moves its conversation to the message's time; a received
    // message also counts as unread.
    void insertMessage(String owner, Message message, boolean delivered) {
        ContentValues values = messageValues(message);
        values.put("owner", owner);
        values.put("delivered", delivered ? 1 : 0);
        message.messageId = getWritableDatabase().insert("msg", null, values);
        touchConversation(owner, message.conversation, message.serverTime, message.direction == MessageDirection.Receive ? 1 : 0);
    }

    void updateMessage(Message message) {
        getWritableDatabase().update("msg", messageValues(message), "id = ?", new String[]{"" + message.messageId});
    }

    private static ContentValues messageValues(Message message) {
        ContentValues values = new ContentValues();
        values.put("uid", message.messageUid);
        values.put("conv_type", message.conversation.type.getValue());
        values.put("target", message.conversation.target);
        values.put("line", message.conversation.line);
        values.put("sender", message.sender);
        values.put("direction", message.direction.ordinal());
        values.put("status", message.status.ordinal());
        values.put("time", message.serverTime);
        putContent(values, message.content);
        return values;
    }

    private static void putContent(ContentValues values, MessageContent content) {
        values.put("content_type", content.getMessageContentType());
        values.put("payload", MessageContentFactory.encode(content));
        values.put("searchable", content.digest());
    }

    // A page of the owner's messages matching the condition, oldest first: the count newest before
    // the message fromIndex (before = true), or the count oldest after it; fromIndex 0 starts at the
    // newest or the oldest end.
    List<Message> messages(String owner, String condition, List<String> args, long fromIndex, boolean before, int count) {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(args);
        String sql = "SELECT " + MESSAGE_COLUMNS + " FROM msg WHERE owner = ?" + condition;
        if (fromIndex > 0) {
            sql += before ? " AND id < ?" : " AND id > ?";
            all.add("" + fromIndex);
        }
        sql += " ORDER BY id " + (before ? "DESC" : "ASC") + " LIMIT ?";
        all.add("" + count);
        List<Message> messages = messages(sql, all.toArray(new String[0]));
        if (before) {
            Collections.reverse(messages);
        }
        return messages;
    }

    Message messageByUid(String owner, long uid) {
        List<Message> messages = messages("SELECT " + MESSAGE_COLUMNS + " FROM msg WHERE owner = ? AND uid = ?", owner, "" + uid);
        return messages.isEmpty() ? null : messages.get(0);
    }

    // The owner's messages still waiting on the server, oldest first; they count as delivered now.
    List<Message> takeUndelivered(String owner) {
        List<Message> messages = messages("SELECT " + MESSAGE_COLUMNS + " FROM msg WHERE owner = ? AND delivered = 0 ORDER BY id", owner);
        ContentValues values = new ContentValues();
        values.put("delivered", 1);
        getWritableDatabase().update("msg", values, "owner = ? AND delivered = 0", new String[]{owner});
        return messages;
    }

    private List<Message> messages(String sql, String... args) {
        List<Message> messages = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                Message message = new Message();
                message.messageId = c.getLong(0);
                message.messageUid = c.getLong(1);
                message.conversation = new Conversation(Conversation.ConversationType.type(c.getInt(2)), c.getString(3), c.getInt(4));
                message.sender = c.getString(5);
                message.direction = MessageDirection.values()[c.getInt(6)];
                message.status = MessageStatus.values()[c.getInt(7)];
                message.serverTime = c.getLong(8);
                message.content = MessageContentFactory.decode(c.getInt(9), c.getString(10));
                messages.add(message);
            }
        }
        return messages;
    }

    // ---- conversations ----

    void touchConversation(String owner, Conversation conversation, long time, int unread) {
        String[] key = {owner, "" + conversation.type.getValue(), conversation.target, "" + conversation.line};
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO conv (owner, conv_type, target, line, unread, time) VALUES (?, ?, ?, ?, 0, 0)", key);
        db.execSQL("UPDATE conv SET unread = unread + ?, time = MAX(time, ?) WHERE owner = ?" + CONVERSATION_WHERE,
                new String[]{"" + unread, "" + time, key[0], key[1], key[2], key[3]});
    }

    void clearUnread(String owner, Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update("conv", values, "owner = ?" + CONVERSATION_WHERE,
                new String[]{owner, "" + conversation.type.getValue(), conversation.target, "" + conversation.line});
    }

    ConversationInfo conversation(String owner, Conversation conversation) {
        List<ConversationInfo> infos = conversations(owner, CONVERSATION_WHERE,
                List.of("" + conversation.type.getValue(), conversation.target, "" + conversation.line));
        return infos.isEmpty() ? null : infos.get(0);
    }

    // The owner's conversations matching the condition, those set on top first, then the latest
    // first, each with its last message.
    List<ConversationInfo> conversations(String owner, String condition, List<String> args) {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(args);
        List<ConversationInfo> infos = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT conv_type, target, line, unread, time, top, silent FROM conv WHERE owner = ?"
                + condition + " ORDER BY top DESC, time DESC", all.toArray(new String[0]))) {
            while (c.moveToNext()) {
                ConversationInfo info = new ConversationInfo();
                info.conversation = new Conversation(Conversation.ConversationType.type(c.getInt(0)), c.getString(1), c.getInt(2));
                info.unreadCount.unread = c.getInt(3);
                info.timestamp = c.getLong(4);
                info.isTop = c.getInt(5) == 1;
                info.isSilent = c.getInt(6) == 1;
                infos.add(info);
            }
        }
        for (ConversationInfo info : infos) {
            List<Message> last = messages(owner, CONVERSATION_WHERE, List.of("" + info.conversation.type.getValue(),
                    info.conversation.target, "" + info.conversation.line), 0, true, 1);
            info.lastMessage = last.isEmpty() ? null : last.get(0);
        }
        return infos;
    }

    // ---- helpers ----

    private List<String> strings(String sql, String... args) {
        List<String> strings = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                strings.add(c.getString(0));
            }
        }
        return strings;
    }

    // " AND column IN (?, ...)" with the values added to args, or "" for no values (no condition).
    static String in(String column, List<?> values, List<String> args) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        StringBuilder sql = new StringBuilder(" AND ").append(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            Object value = values.get(i);
            args.add(value instanceof Conversation.ConversationType ? "" + ((Conversation.ConversationType) value).getValue() : "" + value);
        }
        return sql.append(")").toString();
    }

    // A LIKE pattern matching the keyword anywhere, with '\' as the escape character.
    static String like(String keyword) {
        return "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }

    // Gives every copy (each owner's) of the message with this server uid the new content.
    void replaceContent(long uid, MessageContent content) {
        ContentValues values = new ContentValues();
        putContent(values, content);
        getWritableDatabase().update("msg", values, "uid = ?", new String[]{"" + uid});
    }

    // Sets a conversation's "top" or "silent" flag for its owner.
    void setConversationFlag(String owner, Conversation conversation, String flag, boolean value) {
        touchConversation(owner, conversation, 0, 0);
        ContentValues values = new ContentValues();
        values.put(flag, value ? 1 : 0);
        getWritableDatabase().update("conv", values, "owner = ?" + CONVERSATION_WHERE,
                new String[]{owner, "" + conversation.type.getValue(), conversation.target, "" + conversation.line});
    }

    // Removes the owner's messages of a conversation; the conversation stays.
    void clearMessages(String owner, Conversation conversation) {
        getWritableDatabase().delete("msg", "owner = ?" + CONVERSATION_WHERE,
                new String[]{owner, "" + conversation.type.getValue(), conversation.target, "" + conversation.line});
    }

    // ---- friends, groups and conversations for the kit's contact screens ----

    List<String> friends(String uid) {
        return strings("SELECT friend FROM friend WHERE uid = ? ORDER BY rowid", uid);
    }

    void deleteFriendRequest(String uid, String target, boolean incoming) {
        getWritableDatabase().delete("friend_request", "uid = ? AND target = ? AND incoming = ?",
                new String[]{uid, target, incoming ? "1" : "0"});
    }

    // The groups the user is a member of whose name holds the keyword ("" for all), by name.
    List<GroupInfo> groupsOf(String uid, String keyword) {
        List<GroupInfo> groups = new ArrayList<>();
        for (String gid : strings("SELECT g.gid FROM grp g JOIN grp_member m ON m.gid = g.gid WHERE m.member = ?"
                + " AND IFNULL(g.name, '') LIKE ? ESCAPE '\\' ORDER BY g.name", uid, like(keyword))) {
            groups.add(getGroup(gid));
        }
        return groups;
    }

    void removeConversation(String owner, Conversation conversation, boolean clearMessages) {
        String[] key = {owner, "" + conversation.type.getValue(), conversation.target, "" + conversation.line};
        getWritableDatabase().delete("conv", "owner = ?" + CONVERSATION_WHERE, key);
        if (clearMessages) {
            getWritableDatabase().delete("msg", "owner = ?" + CONVERSATION_WHERE, key);
        }
    }
}
