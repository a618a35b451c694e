/*
 * Tests EMMAppStoreUtil against a logged-in session: listing an app by its code, downloading its
 * package through EMMDownloadService, and reading installed and updatable apps through
 * AppStoreDataUtil. Each test logs in first. Answer collects a store callback's outcome and waits
 * on the main looper until it arrives. Download outcomes come through a listener registered on
 * AppStoreNotifyManage under the key "test", which is removed once the awaited status has been
 * seen. The download service is built by Robolectric from its start intent, so its work runs
 * inside the test.
 */
package com.lanretia.appstore;

import static com.lanretia.EmmTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanretia.EmmTests;
import com.lanretia.appstore.callback.AppStoreBaseCallback;
import com.lanretia.appstore.listener.IAppStoreDownloadNotifyListener;
import com.lanretia.appstore.response.AppStoreListResponse;
import com.lanretia.appstore.service.EMMDownloadService;
import com.lanretia.appstore.utils.AppStoreDataUtil;
import com.lanretia.appstore.utils.AppStoreNotifyManage;
import com.lanretia.base.entity.App;
import com.lanretia.base.entity.AppDownloadStatus;
import com.lanretia.https.entity.EMMBaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class EMMAppStoreUtilTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EmmTests.login();
    }

    /** Records the answer of a store call: the response, or "failure:"/"error:" with the code. */
    static final class Answer<T extends EMMBaseResponse> implements AppStoreBaseCallback<T> {
        /**
         * Set by onSuccess; failure is set by onFailure or onError instead, and await returns as
         * soon as either one is set.
         */
        T response;
        String failure;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(T response) {
            this.response = response;
        }

        @Override
        public void onFailure(int code, String msg) {
            failure = "failure:" + code;
        }

        @Override
        public void onError(int code, String msg) {
            failure = "error:" + code;
        }

        /**
         * Returns this so that a call can be chained, as in list.await().failure.
         */
        Answer<T> await() throws Exception {
            EmmTests.await(() -> response != null || failure != null);
            return this;
        }
    }

    private App listed(String appCode) throws Exception {
        Answer<AppStoreListResponse> list = new Answer<>();
        EMMAppStoreUtil.requestAppList(app, appCode, list);
        // The failure text is used as the assertion message, so a failed listing reports its code
        // when response is null.
        assertNotNull(list.await().failure, list.response);
        // An empty datas list means no app has that code and yields null; otherwise only the first
        // entry is used.
        return list.response.datas.isEmpty() ? null : list.response.datas.get(0);
    }

    @Test
    public void appIsListedDownloadedAndShownInstalled() throws Exception {
        App office = listed("com.example.office");
        assertEquals("移动办公", office.getAppname());

        final AppDownloadStatus[] finished = new AppDownloadStatus[1];
        AppStoreNotifyManage.getInstance().addAppStoreNotifyCallback("test", new IAppStoreDownloadNotifyListener() {
            @Override
            public void downloadStart(App app) {
            }

            @Override
            public void loading(App app, long progress) {
            }

            @Override
            public void statusRefresh(AppDownloadStatus status) {
                // Only a refresh with status 1 is kept, and the service's status map is later
                // checked for the same 1.
                if (status.getStatus() == 1) {
                    finished[0] = status;
                }
            }
        });
        EMMAppStoreUtil.onStartDownloadService(app, office);
        Intent started = shadowOf(app).getNextStartedService();
        // The helper may start other services first, so the queue is drained until the download
        // service's intent is found.
        while (!EMMDownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Robolectric only records started services, so the service is built from that intent and
        // driven here; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(EMMDownloadService.class, started).create().startCommand(0, 1);
        await(() -> finished[0] != null);
        AppStoreNotifyManage.getInstance().removeAppStoreNotifyCallback("test");

        File apk = new File(finished[0].getPath());
        // The file is checked for completeness: its length must equal the listed filesize parsed
        // as a long, and it must open as a zip with an AndroidManifest.xml entry.
        assertEquals(Long.parseLong(office.getFilesize()), apk.length());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
        assertEquals(1, EMMDownloadService.getAppDownloadStatusMap(app).get("com.example.office").getStatus());

        // Once the app is saved in the store list but not yet installed, getMyAppList is empty;
        // after a package of that name with version 2.0.0 is installed, it appears there and the
        // update count is 1.
        AppStoreDataUtil.saveAppStoreLists(app, java.util.Collections.singletonList(office));
        assertTrue(AppStoreDataUtil.getMyAppList(app, null).isEmpty());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.office";
        installed.versionName = "2.0.0";
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertEquals("com.example.office", AppStoreDataUtil.getMyAppList(app, null).get(0).getAppcode());
        assertEquals(1, AppStoreDataUtil.getAppUpdateNum(app));
    }

    @Test
    public void aMissingPackageEndsTheDownloadAsNotFound() throws Exception {
        App office = listed("com.example.meeting");
        // Changing the version in the download URL from 1.2.0 to 9.9.9 points the download at a
        // package the server does not have.
        office.setDownloadurl(office.getDownloadurl().replace("1.2.0", "9.9.9"));
        final AppDownloadStatus[] ended = new AppDownloadStatus[1];
        AppStoreNotifyManage.getInstance().addAppStoreNotifyCallback("test", new IAppStoreDownloadNotifyListener() {
            @Override
            public void downloadStart(App app) {
            }

            @Override
            public void loading(App app, long progress) {
            }

            @Override
            public void statusRefresh(AppDownloadStatus status) {
                // Null refreshes and status 2 are skipped, so the first other status ends the
                // wait; for a missing package the test expects 6.
                if (status != null && status.getStatus() != 2) {
                    ended[0] = status;
                }
            }
        });
        // The intent is built directly with the app under the "app" extra, bypassing the helper,
        // so no search of the service queue is needed.
        Intent intent = new Intent(app, EMMDownloadService.class).putExtra("app", office);
        Robolectric.buildService(EMMDownloadService.class, intent).create().startCommand(0, 1);
        await(() -> ended[0] != null);
        AppStoreNotifyManage.getInstance().removeAppStoreNotifyCallback("test");
        assertEquals(6, ended[0].getStatus());
    }

    @Test
    public void anUnknownAppListsNothingAndAStaleSessionFails() throws Exception {
        assertEquals(null, listed("com.example.none"));
        // After logout the next listing, using the overload without an app code, fails with code
        // 6006 and response stays null.
        EmmTests.logout(app);
        Answer<AppStoreListResponse> list = new Answer<>();
        EMMAppStoreUtil.requestAppList(app, list);
        assertEquals("failure:6006", list.await().failure);
        assertFalse(list.response != null);
    }
}
