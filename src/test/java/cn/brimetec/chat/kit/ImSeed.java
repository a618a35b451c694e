package cn.brimetec.chat.kit;

import android.app.Application;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.message.ChannelTextAndImageMessageContent;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.ImServer;
import standin.server.AppApi;

/**
 * What the kit's screens find when the app has signed in: the saved login of 我 (13800000000, its
 * login token from the stand-in backend, IM account "me"), the app's SDKs started, the IM users me
 * 我, u1 张三, u2 李四, u3 王五 (the backend's staff, AppApi.USERS, come with AppApi.registerWithIm());
 * groups and channels.
 */
public final class ImSeed {
    public static final String ME = "me";

    private ImSeed() {
    }

    /** A saved login with its IM account; the SDKs start as after consent. The IM client is not connected yet. */
    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", 0).edit().putString("access_token", AppApi.accessToken("13800000000")).putString("refresh_token", "rt-1")
                .putString("token_type", "bearer").putLong("expires_in", System.currentTimeMillis() / 1000 + 3600)
                .putString("loginName", "13800000000").putInt("versionCode", 53)
                .putString("id", ME).putString("token", "im-me").apply();
        ACache.get(app, "user").put("userInfo", new RegisterEmployeeInfoBean());
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
        String[] names = {"我", "张三", "李四", "王五"};
        for (int i = 0; i < names.length; i++) {
            UserInfo user = user(i == 0 ? ME : "u" + i, names[i]);
            user.mobile = "1380000000" + i;
            ImServer.putUser(user);
        }
    }

    /** signIn, then the IM client connects, as the main screen does. */
    public static void connect() {
        signIn();
        ChatManager.Instance().connect(ME, "im-me");
    }

    public static UserInfo user(String uid, String name) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.name = name;
        user.displayName = name;
        ImServer.putUser(user);
        return user;
    }

    /** A group of these members, the first its owner. */
    public static GroupInfo group(String id, String name, String... members) {
        GroupInfo group = new GroupInfo();
        group.target = id;
        group.name = name;
        group.owner = members[0];
        List<GroupMember> list = new ArrayList<>();
        for (String member : members) {
            list.add(new GroupMember(member, list.isEmpty() ? GroupMember.GroupMemberType.Owner : GroupMember.GroupMemberType.Normal));
        }
        ImServer.putGroup(group, list);
        return group;
    }

    public static ChannelInfo channel(String id, String name, String desc, String owner) {
        ChannelInfo channel = new ChannelInfo();
        channel.channelId = id;
        channel.name = name;
        channel.desc = desc;
        channel.owner = owner;
        ImServer.putChannel(channel);
        return channel;
    }

    /** The connected user follows the channel. */
    public static void follow(String channelId) {
        ChatManager.Instance().listenChannel(channelId, true, new GeneralCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode) {
                throw new AssertionError("follow " + channelId + ": " + errorCode);
            }
        });
    }

    /** The channel's owner publishes an article (its JSON, as the message centre sends it). */
    public static void article(ChannelInfo channel, String json) {
        ImServer.postMessage(channel.owner, new Conversation(Conversation.ConversationType.Channel, channel.channelId), new ChannelTextAndImageMessageContent(json));
    }
}
