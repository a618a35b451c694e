/*
 * Checks that the file reader utility unpacks a zip into the app's sandbox and that a file inside
 * it opens through a content URI. setUp logs in and then empties FileProvider's static root cache.
 * unzip wraps the asynchronous callback into a result string. openUnzipFile is expected to return
 * 0 when it starts a viewer and 1 for a missing file or a name without an extension.
 */
package com.lanretia.filereader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanretia.EmmTests;
import com.lanretia.base.entity.EMMFileReaderSettings;
import com.lanretia.filereader.listener.EMMFileUncompresCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EMMFileReaderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EmmTests.login();
        // FileProvider keeps the roots of the first test's data folder; each test has its own
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** "ok:<path>" or "fail:<message>" as the uncompress callback reports it. */
    private String unzip(File zip) throws Exception {
        final String[] result = new String[1];
        // The result arrives through the callback. For docs.zip the test expects the relative path
        // emm_uncompress/docs, the archive name without .zip.
        EMMFileReaderUtil.getInstance(app).unZipFileByUri(app, zip.getPath(), "", false, "", "UTF-8", new EMMFileUncompresCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String path) {
                result[0] = "ok:" + path;
            }

            @Override
            public void onFail(String message) {
                result[0] = "fail:" + message;
            }
        });
        EmmTests.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void aZipIsUncompressedIntoTheSandboxAndADocumentInItOpened() throws Exception {
        File zip = new File(app.getCacheDir(), "docs.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("report.txt"));
            out.write("季度报告".getBytes(StandardCharsets.UTF_8));
        }
        String unzipped = unzip(zip);
        assertEquals("ok:emm_uncompress/docs", unzipped);

        EMMFileReaderSettings settings = new EMMFileReaderSettings();
        EMMFileReader reader = new EMMFileReader(app, settings);
        // The leading slash still resolves under the same unpacked folder. A result of 0 means a
        // viewer was started, and the intent type is expected to follow the .txt extension.
        assertEquals(0, reader.openUnzipFile("/emm_uncompress/docs/report.txt"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("text/plain", opened.getType());
        // Reading through the content resolver shows that the granted URI resolves to the unpacked
        // bytes, not only that an intent was sent.
        try (InputStream in = app.getContentResolver().openInputStream(opened.getData())) {
            assertEquals("季度报告", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        assertEquals(1, reader.openUnzipFile("/emm_uncompress/docs/missing.txt"));
        assertEquals(1, reader.openUnzipFile("/emm_uncompress/docs/report"));
    }

    @Test
    public void aFileThatIsNoArchiveFails() throws Exception {
        File notZip = new File(app.getCacheDir(), "broken.zip");
        try (FileOutputStream out = new FileOutputStream(notZip)) {
            out.write("not a zip".getBytes(StandardCharsets.UTF_8));
        }
        // Only the prefix is compared, because the failure message comes from the unzip code and
        // is not fixed here.
        assertEquals("fail:", unzip(notZip).substring(0, 5));
    }
}
