package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppMessages;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ImServer;

/** A chat's file opened from its message (jobs/dralaro.md C14): downloaded from its address, then shown in the reader. */
@RunWith(RobolectricTestRunner.class)
public class PreviewFileActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        AppMessages.signIn();
    }

    /** As the file message's view holder opens it: a file that 李娜 sent, kept on the server. */
    private AppScreen open(String remoteUrl) throws Exception {
        FileMessageContent file = new FileMessageContent();
        file.decode(new JSONObject().put("remoteUrl", remoteUrl).put("name", "值班安排.txt").put("size", 64));
        Message message = ImServer.postMessage(SignedIn.imId("13800000001"), new Conversation(Conversation.ConversationType.Single, AppMessages.ME), file);
        return AppScreen.open(new Intent(app, PreviewFileActivity.class).putExtra("message", message));
    }

    @Test
    public void fileIsDownloadedAndShown() throws Exception {
        AppScreen screen = open("https://portal.example/admin/upload/article/1001.txt");
        assertTrue(screen.texts().toString(), screen.texts().contains("关于春节期间值班安排的通知\n春节期间每日安排两名值班人员。"));
    }

    @Test
    public void failedDownloadIsToldAndClosesTheScreen() throws Exception {
        AppScreen screen = open("https://portal.example/admin/upload/article/404.txt");
        Activity preview = screen.top();
        assertTrue(screen.texts().toString(), screen.texts().contains("文件下载失败"));
        screen.tap("确定");
        assertTrue(preview.isFinishing());
    }
}
