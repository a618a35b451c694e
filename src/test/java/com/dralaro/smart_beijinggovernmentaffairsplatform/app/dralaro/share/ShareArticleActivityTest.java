package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppMessages;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ShareArticleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ImServer;

/** Sharing an article or another app's content into a chat (jobs/dralaro.md D6), as the article pages and the system's share sheet start it. */
@RunWith(RobolectricTestRunner.class)
public class ShareArticleActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** 李娜 has written to the user; both are in the group 办公室群. */
    private void signInWithChats() {
        AppMessages.signIn();
        UserInfo li = new UserInfo();
        li.uid = SignedIn.imId("13800000001");
        li.displayName = "李娜";
        ImServer.putUser(li);
        ImServer.postMessage(li.uid, new Conversation(Conversation.ConversationType.Single, AppMessages.ME), new TextMessageContent("在吗"));
        GroupInfo group = new GroupInfo();
        group.target = "g-office";
        group.name = "办公室群";
        group.owner = li.uid;
        ImServer.putGroup(group, List.of(new GroupMember(li.uid, GroupMember.GroupMemberType.Owner), new GroupMember(AppMessages.ME, GroupMember.GroupMemberType.Normal)));
    }

    /** The share sheet's choice of this app for another app's content. */
    private Intent shareSheet(Intent send) {
        return send.setComponent(send.resolveActivity(app.getPackageManager()));
    }

    private static Message last(Conversation conversation) {
        List<Message> messages = ChatManager.Instance().getMessages(conversation, 0, true, 1, null);
        return messages.get(messages.size() - 1);
    }

    @Test
    public void articleGoesToTheRecentChatPicked() throws Exception {
        signInWithChats();
        ShareArticleBean article = new ShareArticleBean();
        article.setTitle("春季运动会");
        article.setSourceUrl("https://app.example/api/v1/h5/mesDetails/articleDetails.html?id=42");
        AppScreen screen = AppScreen.open(new Intent(app, ShareArticleActivity.class).putExtra("shareArticle", article));

        screen.tap("李娜");
        assertTrue(screen.texts().toString(), screen.texts().contains("[链接]春季运动会"));
        screen.tap("发送");
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        Message sent = last(new Conversation(Conversation.ConversationType.Single, SignedIn.imId("13800000001")));
        assertEquals("[链接]春季运动会", sent.content.digest());
        assertEquals(article.getSourceUrl(), new Gson().fromJson(sent.content.extra, ShareArticleBean.class).getSourceUrl());
    }

    @Test
    public void anotherAppsLinkGoesToAGroupFoundBySearchThenTheUserStays() throws Exception {
        signInWithChats();
        AppScreen screen = AppScreen.open(shareSheet(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "节能周专题 https://news.example/special/43")));

        AppMessages.type(screen, R.id.searchEditText, "办公");
        screen.tap("办公室群");
        screen.tap("发送");
        ShareArticleBean sent = new Gson().fromJson(last(new Conversation(Conversation.ConversationType.Group, "g-office")).content.extra, ShareArticleBean.class);
        assertEquals("节能周专题 https://news.example/special/43 2", sent.getTitle() + " " + sent.getSourceUrl() + " " + sent.getNeiOrWai());
        assertTrue(screen.texts().toString(), screen.texts().containsAll(List.of("已发送", "返回原链接", "留在园区通")));
        screen.tap("留在园区通");
        assertTrue(screen.top() instanceof MainActivity);
    }

    @Test
    public void anotherAppsFileIsSentButNoneOfThisAppsOwn() throws Exception {
        signInWithChats();
        File own = new File(app.getFilesDir(), "config.xml");
        Files.write(own.toPath(), "<config/>".getBytes());
        AppScreen.open(shareSheet(new Intent(Intent.ACTION_SEND).setType("application/xml").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own))));
        assertEquals("文件不能为空", ShadowToast.getTextOfLatestToast());

        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/会议通知.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        AppScreen screen = AppScreen.open(shareSheet(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))));
        screen.tap("李娜");
        screen.tap("发送");
        assertEquals("[文件]会议通知.pdf", last(new Conversation(Conversation.ConversationType.Single, SignedIn.imId("13800000001"))).content.digest());
        assertTrue(screen.texts().toString(), screen.texts().contains("返回第三方工具"));
    }

    @Test
    public void anotherAppsShareNeedsALoginAndAtMostNinePictures() throws Exception {
        Intent text = shareSheet(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://news.example/a"));
        assertTrue(AppScreen.open(text).top() instanceof SplashActivity);

        AppMessages.signIn();
        ArrayList<Uri> pictures = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            pictures.add(Uri.parse("file:///sdcard/DCIM/" + i + ".jpg"));
        }
        AppScreen.open(shareSheet(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures)));
        assertEquals("暂不支持9张以上图片分享", ShadowToast.getTextOfLatestToast());
    }
}
