package com.dralaro.smart_beijinggovernmentaffairsplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.wildfirechat.message.ChannelTextAndImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.ImServer;
import standin.server.AppApi;

/**
 * The signed-in user 13800000000 of the stand-in backend as the start leaves them (tokens and IM
 * account in the prefs, the user cached, SDKs started, IM connected), and channels publishing on
 * the stand-in IM server.
 */
public final class AppMessages {
    public static final String ME = SignedIn.imId("13800000000");

    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        String token = AppApi.accessToken("13800000000");
        long expires = System.currentTimeMillis() / 1000 + 3600;
        app.getSharedPreferences("config", 0).edit().putString("access_token", token).putString("refresh_token", "rt-1")
                .putString("token_type", "bearer").putLong("expires_in", expires).putString("loginName", "13800000000")
                .putInt("versionCode", 53).putString("id", ME).putString("token", "im-" + ME).apply();
        RegisterEmployeeInfoBean user = new RegisterEmployeeInfoBean();
        ACache.get(app, "user").put("userInfo", user);
        ACache.get(app, "dialog").put("agreed", "1");
        MyApp.instance().initSdk();
        CacheUserInfo.getInstance().setData(token, "rt-1", "bearer", expires, "13800000000", user);
        ChatManager.Instance().connect(ME, "im-" + ME);
    }

    /** A channel (owned by "owner-" + id) of this type: 1 service, 2 subscription; followed by the user or not. */
    public static ChannelInfo channel(String id, String name, int type, boolean followed) {
        ChannelInfo channel = new ChannelInfo();
        channel.channelId = id;
        channel.name = name;
        channel.owner = "owner-" + id;
        channel.extra = "{\"channelType\":" + type + "}";
        ImServer.putChannel(channel);
        ChatManager.Instance().listenChannel(id, followed, new GeneralCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
        return channel;
    }

    /** The channel's owner publishes an article (fdMessageType picturetext, url or text). */
    public static Message publish(ChannelInfo channel, String id, String type, String title, String content) {
        String json = "{\"id\":\"" + id + "\",\"fdMessageType\":\"" + type + "\",\"fdTitle\":\"" + title + "\",\"fdContent\":\"" + content + "\"}";
        return ImServer.postMessage(channel.owner, new Conversation(Conversation.ConversationType.Channel, channel.channelId),
                new ChannelTextAndImageMessageContent(json));
    }

    /** The system web view under the screen's X5 one (R.id.webview). */
    public static android.webkit.WebView web(Activity activity) {
        return (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
    }

    /** Binds FileDownloader's download service when the app asks, as the system does (Robolectric binds none). */
    public static void bindDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.setupService(service).onBind(new Intent(app, service)));
    }

    /** Types into the screen's search field (R.id.ed_username unless given), then lets the search run. */
    public static void type(AppScreen screen, String text) throws Exception {
        type(screen, R.id.ed_username, text);
    }

    public static void type(AppScreen screen, int field, String text) throws Exception {
        ((EditText) screen.top().findViewById(field)).setText(text);
        screen.settle();
    }
}
