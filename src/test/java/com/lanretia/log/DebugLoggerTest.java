/*
 * Checks the SDK logger from outside by reading the day's log file off disk: today loads it and
 * awaitLine polls it for a text. One test logs at two levels with DEBUG set; one plants a crash
 * flag, runs init again as on the next start and drives the upload service that init starts until
 * the flag is emptied; the last shows the crash upload refused after logout.
 */
package com.lanretia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanretia.base.entity.EMMSDKConfig;
import com.lanretia.log.util.EMMLogContants;
import com.lanretia.sdktools.EMMClient;
import com.lanretia.sdktools.EmmTestBase;
import com.lanretia.sdktools.service.EMMUploadErrorLogService;
import com.lanretia.tools.EMMRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The SDK's log: daily files from the set level, and the crash log uploaded at the next start. */
@RunWith(RobolectricTestRunner.class)
public class DebugLoggerTest extends EmmTestBase {

    /**
     * Returns the whole file as UTF-8, or an empty string when it does not exist yet, so callers
     * can poll with contains. The name is the local date as yyyy-MM-dd plus .txt, appended to
     * PATH_LOG_DEBUG, so a run that crosses midnight reads the next day's file.
     */
    private static String today() throws Exception {
        File file = new File(EMMLogContants.PATH_LOG_DEBUG + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    /**
     * Checks every 10 ms for up to 10 seconds and returns the text either way, so a timeout shows
     * up as a failing assertion on that text.
     */
    private static String awaitLine(String text) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !today().contains(text) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        return today();
    }

    @Test
    public void linesFromTheSetLevelGoToTheDaysFile() throws Exception {
        // Set for this test only; the finally block puts INFO back so later tests in the same JVM
        // log at that level.
        EMMLogSetting.setLogLevel(EMMLogLevel.DEBUG);
        try {
            DebugLogger.log(EMMLogLevel.INFO, "Probe", "info below the level");
            DebugLogger.log(EMMLogLevel.ERROR, "Probe", "error at the level", new IllegalStateException("boom"));
            String log = awaitLine("error at the level");
            assertTrue(log, log.contains("level:error\ntitle:Probe"));
            assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
            assertFalse(log, log.contains("info below the level"));
        } finally {
            EMMLogSetting.setLogLevel(EMMLogLevel.INFO);
        }
    }

    @Test
    public void crashLogIsUploadedAtTheNextStartAndItsFlagCleared() throws Exception {
        login("zhangsan", "Zs@123456");
        DebugLogger.log(EMMLogLevel.ERROR, "Crash", "the last run ended here");
        awaitLine("the last run ended here");
        SharedPreferences crash = app.getSharedPreferences("crashFile", Context.MODE_PRIVATE);
        // commit writes synchronously, unlike apply, so the init below already finds the flag.
        crash.edit().putString("crash", "2").commit();

        EMMClient.getInstance().init(app, new EMMSDKConfig.Builder().create());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(EMMUploadErrorLogService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the test builds this one from the captured
        // intent and delivers a single start command.
        Robolectric.buildService(EMMUploadErrorLogService.class, start).create().startCommand(0, 1);
        // Waits up to 20 seconds, idling the main looper each round so work posted there runs; an
        // empty flag marks the upload finished.
        for (long end = System.currentTimeMillis() + 20000; !crash.getString("crash", "").isEmpty() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(10);
        }
        assertEquals("", crash.getString("crash", ""));
        // Fetches what the server received for this user; it must name the app's package followed
        // by ': ' and a .txt file.
        String received = standin("crashlog?user=zhangsan");
        assertTrue(received, received.contains(app.getPackageName() + ": "));
        assertTrue(received, received.contains(".txt"));
    }

    @Test
    public void crashLogUploadNeedsASession() throws Exception {
        login("lisi", "Ls@123456");
        Result logout = new Result();
        EMMClient.getInstance().getAction().logout(app, logout);
        assertEquals("ok:", logout.await());
        Result refused = new Result();
        // With the session ended by logout, the direct upload fails with 6006.
        EMMRequest.uploadCrashLog(app, app.getPackageName(), refused);
        assertEquals("fail:6006", refused.await());
    }
}
