/*
 * Starts BigTextMessageActivity the way a chat does, through its static loadContent called from a
 * plain activity. The test then opens the intent that call started and checks that only the text
 * is shown and that tapping it finishes the activity.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imepand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A chat's text shown big (jobs/dralaro.md C14), as the text message's view holder opens it; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class BigTextMessageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textIsShownBigAndATapClosesIt() throws Exception {
        Activity chat = Robolectric.setupActivity(Activity.class);
        BigTextMessageActivity.loadContent(chat, "今天下午三点在二楼会议室开会");

        // loadContent only starts an activity, so the test takes the started intent and opens it
        // in an AppScreen to reach the shown screen.
        AppScreen screen = AppScreen.open(shadowOf(app).getNextStartedActivity());
        Activity text = screen.top();
        assertEquals(List.of("今天下午三点在二楼会议室开会"), screen.texts());
        screen.tap("今天下午三点在二楼会议室开会");
        assertTrue(text.isFinishing());
    }
}
