/*
 * Opens ShowVRActivity with a vrUrl extra and checks that its title shows and that the web_vr web
 * view loaded exactly that address. It then clicks the iv_fanhui view and expects the activity to
 * finish.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.AppScreen;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A VR scene (jobs/dralaro.md D9) as the news page's loadPdf call opens it: its address in a web view, and back. */
@RunWith(RobolectricTestRunner.class)
public class ShowVRActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sceneLoadsAndBackCloses() throws Exception {
        AppScreen screen = AppScreen.open(new Intent(app, ShowVRActivity.class).putExtra("vrUrl", "https://news.example/vr/lobby.html"));
        assertTrue(screen.texts().contains("VR实景"));
        // The shadow records the last URL passed to the web view, so the address is compared as
        // given, without any page really loading.
        assertEquals("https://news.example/vr/lobby.html", shadowOf((WebView) screen.top().findViewById(R.id.web_vr)).getLastLoadedUrl());

        screen.top().findViewById(R.id.iv_fanhui).performClick();
        assertTrue(screen.top().isFinishing());
    }
}
