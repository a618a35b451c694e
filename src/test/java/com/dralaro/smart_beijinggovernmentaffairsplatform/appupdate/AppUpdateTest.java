/*
 * Publishes an appUpdate record through SignedIn before signing in, so the start-up check finds a
 * newer versionCode and offers, forces or quietly downloads the update. A newer version either
 * shows the 发现新版本 dialog or, when auto_down is set on Wi-Fi, downloads without it and posts a 下载完成
 * notification. assertInstalls checks the last intent the screen sent out of the app and the
 * versionCode inside the saved APK. The last test drives DownloadManagerUtil and the system
 * download broadcasts directly.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.SignedIn;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** App update (jobs/dralaro.md §2 I1, I2): the check at the start, the download and the installer; the system download's receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Before
    public void forgetTheFileProvidersRootsOfEarlierTests() {
        // FileProvider keeps the roots it found in a static map; each test has its own storage directories
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    @After
    public void publishTheInstalledVersionAgain() throws Exception {
        // Sets the record back to versionCode 53 after each test, so later tests do not start with
        // the newer version this test published.
        SignedIn.standin("appUpdate", "versionCode", "53", "forcedUpgrade", "3", "explain", "");
    }

    @Test
    public void aNewerVersionIsOfferedAtTheStartDownloadedAndHandedToTheInstaller() throws Exception {
        // With forcedUpgrade 2, the dialog offers 以后再说, so the update can be put off.
        SignedIn.standin("appUpdate", "versionCode", "54", "forcedUpgrade", "2", "explain", "修复已知问题");
        AppScreen screen = SignedIn.open("13800000000");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.List.of("发现新版本", "修复已知问题", "以后再说")));

        screen.tap("立即更新");
        assertInstalls(screen, 54);
        // After an update that can be put off, the main screen stays open once the installer
        // starts.
        assertFalse(screen.top().isFinishing());
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndAnUpdateOnWifiDownloadsByItself() throws Exception {
        SignedIn.standin("appUpdate", "versionCode", "55", "forcedUpgrade", "1", "explain", "安全更新");
        AppScreen screen = SignedIn.open("13800000000");
        // With forcedUpgrade 1, there is no 以后再说, and pressing back leaves the dialog showing.
        assertFalse(screen.texts().contains("以后再说"));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        android.app.Activity main = screen.top();
        screen.tap("立即更新");
        assertInstalls(screen, 55);
        // A forced update finishes the main screen once the installer is started.
        assertTrue(main.isFinishing());

        SignedIn.standin("appUpdate", "versionCode", "56", "forcedUpgrade", "2", "explain", "");
        Context app = RuntimeEnvironment.getApplication();
        // auto_down 1 together with a connected Wi-Fi network makes the next start download
        // version 56 with no dialog.
        app.getSharedPreferences("downloadfile", 0).edit().putInt("auto_down", 1).apply();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen = SignedIn.open("13800000000");
        assertFalse(screen.texts().contains("发现新版本"));
        assertInstalls(screen, 56);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted belongs to this download, and its text reports that the
        // download has completed.
        assertEquals("下载完成", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theSystemDownloadsNotificationOpensTheDownloadsAndAnUnfinishedDownloadInstallsNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The returned id ties the completion broadcast below to this download.
        long id = new DownloadManagerUtil(app).download("https://portal.example/admin/upload/android/jgfw-53.apk", "机关服务平台", "正在下载...");
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        // Idling delivers both broadcasts. The downloads screen is the only activity started,
        // since the second read is null, so the unfinished download started no installer.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The installer was asked to install the downloaded package of this version. */
    private static void assertInstalls(AppScreen screen, int versionCode) throws Exception {
        // others holds the intents the screen sent outside the app, and the installer's intent is
        // the last one.
        Intent install = screen.others.get(screen.others.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI points through the app's FileProvider at the APK saved in Config.FILE_SAVE_DIR,
        // with its file name percent-encoded.
        assertEquals("content://com.dralaro.smart_beijinggovernmentaffairsplatform.provider/external_files/file/%E6%9C%BA%E5%85%B3%E6%9C%8D%E5%8A%A1%E5%B9%B3%E5%8F%B0.apk",
                install.getData().toString());
        // The manifest entry is read as UTF-8 text and searched for the versionCode attribute,
        // which shows that the file on disk is the package of the requested version.
        try (ZipFile apk = new ZipFile(new File(Config.FILE_SAVE_DIR, "机关服务平台.apk"))) {
            String manifest = new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(manifest, manifest.contains("android:versionCode=\"" + versionCode + "\""));
        }
    }
}
