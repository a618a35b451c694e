/*
 * Drives the browser activity under Robolectric through BrowserPage, which opens a page and lets a
 * test call plugins from the page side and read what the activity answered. The tests cover the
 * loaded URL and user agent prefix, unknown plugins, the three ways the back key is handled, the
 * keyboard dialog and the picture viewer. setUp calls BrowserPage.startSdk(true) before each test,
 * so every page opens after it.
 */
package com.lanretia.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.lanretia.browser.BrowserPage;
import com.lanretia.browser.entity.EMMBrowserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EMMBrowserActivityTest {

    private static final String INDEX = "https://oa.example/index.html";

    @Before
    public void setUp() {
        BrowserPage.startSdk(true);
    }

    @Test
    public void opensTheUrlInTheSecureWebViewAndOnlyPluginLinksReachThePlugins() {
        BrowserPage page = BrowserPage.open(INDEX);

        assertEquals(INDEX, page.shadow().getLastLoadedUrl());
        assertTrue(page.web.getSettings().getUserAgentString().startsWith("JQEMMSafeBrowser "));
        // An unknown plugin name is answered with a fail payload, so the page still gets a string
        // back.
        assertEquals("fail:{\"msg\":\"no such plugin\"}", page.call("noSuchApi", "{}"));
        // True means the client took over the navigation; the next assertion shows it then loaded
        // the link in the same WebView.
        assertTrue(page.shadow().getWebViewClient().shouldOverrideUrlLoading(page.web, "https://oa.example/list.html"));
        assertEquals("https://oa.example/list.html", page.shadow().getLastLoadedUrl());
    }

    @Test
    public void aPageListeningToBackIsCalledInsteadOfGoingBack() {
        BrowserPage page = BrowserPage.open(INDEX);
        // With key true the page becomes the back listener, and the activity evaluates
        // javascript:ok() instead of navigating. Key false hands the key back, and with no history
        // pushed the next press finishes the activity.
        page.send("onBackPressed", "{\"key\":true}");

        page.activity.onBackPressed();
        assertEquals("javascript:ok()", page.shadow().getLastLoadedUrl());
        assertFalse(page.activity.isFinishing());

        page.send("onBackPressed", "{\"key\":false}");
        page.activity.onBackPressed();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void backStepsOverFilteredPagesAndFinishesWhenTheIndexIsNext() {
        BrowserPage page = BrowserPage.open(INDEX);
        // The filter has an explicit :443 while the history entry has no port, so the test expects
        // both forms to name the same page.
        assertEquals("ok:{\"msg\":\"success\"}", page.call("addBackUrlFilter", "{\"url\":[\"https://oa.example:443/login.html\"]}"));
        for (String url : new String[]{"https://oa.example/start.html", "https://oa.example/login.html", "https://oa.example/list.html"}) {
            page.shadow().pushEntryToHistory(url);
        }

        // History is start, login, list, with list current. Stepping back over the filtered login
        // entry is expected to take one goBack call and not to run the exit check script.
        page.activity.onBackPressed();
        assertEquals(1, page.shadow().getGoBackInvocations());
        assertFalse("javascript:isExitDirectly()".equals(page.shadow().getLastEvaluatedJavascript()));

        // Going back from list lands on the index with a query added; the test expects the query
        // to be ignored, so the activity finishes.
        BrowserPage other = BrowserPage.open(INDEX);
        other.shadow().pushEntryToHistory(INDEX + "?from=menu");
        other.shadow().pushEntryToHistory("https://oa.example/list.html");
        other.activity.onBackPressed();
        assertTrue(other.activity.isFinishing());
    }

    @Test
    public void secureKeyboardHandsTheTypedTextToThePage() {
        BrowserPage page = BrowserPage.open(INDEX);
        // With visible false the plugin shows a dialog whose input uses content as its hint;
        // pressing the positive button returns the typed text.
        page.send("secureKeyboard", "{\"content\":\"请输入口令\",\"visible\":false}");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("请输入口令", input.getHint().toString());
        input.setText("8642");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("ok:{\"content\":\"8642\"}", page.answer());
    }

    @Test
    public void picturesOpenInAnotherSecureBrowserWithoutDownloadWhenSavingIsNotAllowed() {
        BrowserPage page = BrowserPage.open(INDEX);
        // Position 5 is past the two pictures, and the test expects the first one to be shown.
        // allowSave false must arrive as disabled download in the settings.
        page.send("viewPicture", "{\"pictures\":[\"https://oa.example/a.png\",\"https://oa.example/b.png\"],\"position\":5,\"allowSave\":false}");

        Intent next = shadowOf(page.activity).getNextStartedActivity();
        EMMBrowserSettings settings = (EMMBrowserSettings) next.getSerializableExtra(EMMBrowserActivity.EXTRA_BROWSER_SETTINGS);
        assertEquals("https://oa.example/a.png", settings.getUrl());
        assertTrue(settings.isDisableDownload());
    }
}
