/*
 * Registers a PDF viewer activity and its intent filter with the package manager, writes a small
 * file ending in .pdf into Config.FILE_SAVE_DIR, and starts PreviewFileActivity with that path as
 * its filePath extra. It then checks that the activity hands the file to the registered viewer as
 * an ACTION_VIEW intent with a content URI, and that the activity finishes itself.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A downloaded file opened as the news and article pages open it (jobs/dralaro.md D8): one the reader cannot show goes to an app that can. */
@RunWith(RobolectricTestRunner.class)
public class PreviewFileActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileTheReaderCannotShowGoesToAnAppThatCan() throws Exception {
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.ViewerActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        // Both the activity and its filter are registered, and the filter matches ACTION_VIEW, the
        // default category and application/pdf, the same parts the started intent is checked for
        // below.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        File file = new File(Config.FILE_SAVE_DIR, "会议纪要.pdf");
        // A few header bytes are enough here, because the assertions look only at the outgoing
        // intent and not at anything rendered.
        Files.write(file.toPath(), "%PDF-1.4".getBytes());

        PreviewFileActivity preview = Robolectric.buildActivity(PreviewFileActivity.class,
                new Intent(app, PreviewFileActivity.class).putExtra("filePath", file.getAbsolutePath())).setup().get();
        // Idling the main looper runs work the activity posted after setup, so the hand-off intent
        // has been started before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        // Joining the action, MIME type and URI scheme into one string lets a single assertion
        // show all three on failure, and the scheme has to be content rather than file.
        assertEquals(Intent.ACTION_VIEW + " application/pdf content", view.getAction() + " " + view.getType() + " " + view.getData().getScheme());
        assertTrue(preview.isFinishing());
    }
}
