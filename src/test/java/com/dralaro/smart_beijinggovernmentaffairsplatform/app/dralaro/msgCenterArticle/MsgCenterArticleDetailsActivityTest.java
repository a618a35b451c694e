/*
 * Opens the article details activity on a fixed page URL after signing in, then drives it from
 * outside the page. One test hands a preview link to the web view's client; the other calls the
 * page's Java interface directly. The attachment test expects the link to be taken over by the app
 * and the file's text to end up in PreviewFileActivity. The sharing test expects a
 * ShareArticleBean carrying the article's title, source and the page URL, and expects
 * BackMessageList to finish the details screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppMessages;
import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ShareArticleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.PreviewFileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article's page (jobs/dralaro.md D4) as the feed opens it: its attachments (D8) and sharing it (D6). */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterArticleDetailsActivityTest {
    private static final String PAGE = "https://app.example/api/v1/h5/mesDetails/articleDetails.html?id=1001";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppScreen screen;

    @Before
    public void openPage() throws Exception {
        AppMessages.signIn();
        // The title extra is left empty; the page URL is what later identifies the article when it
        // is shared.
        screen = AppScreen.open(new Intent(app, MsgCenterArticleDetailsActivity.class).putExtra("url", PAGE).putExtra("title", ""));
    }

    @Test
    public void attachmentIsDownloadedAndShownInThePreview() throws Exception {
        // Done before the link is handed over, as following the link is what starts the download.
        AppMessages.bindDownloader();
        android.webkit.WebView page = AppMessages.web(screen.top());
        String link = "https://app.example/api/v1/h5/mesDetails/preview.html?url=https://portal.example/admin/upload/article/1001.txt&name=值班安排.txt&size=64";

        // True means the app handles the link itself rather than letting the web view load it; the
        // name and url query parameters describe the file.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        screen.settle();
        assertTrue(screen.top() instanceof PreviewFileActivity);
        // The file's two lines are expected to appear as a single text joined by a newline.
        assertTrue(screen.texts().toString(), screen.texts().contains("关于春节期间值班安排的通知\n春节期间每日安排两名值班人员。"));
    }

    @Test
    public void pageSharesItsArticleAndClosesBackToTheList() throws Exception {
        // Kept because top() changes once the share screen opens, and the last assertion needs the
        // details activity itself.
        Activity details = screen.top();
        MsgCenterArticleDetailsActivity.JavaScriptMethod js = (MsgCenterArticleDetailsActivity.JavaScriptMethod)
                shadowOf(AppMessages.web(screen.top())).getJavascriptInterface(MsgCenterArticleDetailsActivity.JAVAINTERFACE);
        js.shareArticle("{\"title\":\"关于春节期间值班安排的通知\",\"org\":\"办公室\"}");
        screen.settle();
        assertTrue(screen.top() instanceof ShareArticleActivity);
        ShareArticleBean shared = (ShareArticleBean) screen.top().getIntent().getSerializableExtra("shareArticle");
        // Joining the three fields with spaces lets one assertion check the title, the source and
        // that the source URL is the page that was opened.
        assertEquals("关于春节期间值班安排的通知 办公室 " + PAGE, shared.getTitle() + " " + shared.getLaiyuantitle() + " " + shared.getSourceUrl());

        // The share screen is closed first, so the back call below acts on the details screen and
        // not on a screen above it.
        screen.top().finish();
        screen.settle();
        js.BackMessageList();
        screen.settle();
        assertTrue(details.isFinishing());
    }
}
