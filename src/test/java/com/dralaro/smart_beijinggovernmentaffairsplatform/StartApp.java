package com.dralaro.smart_beijinggovernmentaffairsplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README), not a test of the suite: starts the launcher activity with its
 * Application against the stand-in server, prints the texts the screen shows and saves it as
 * target/screen-0.png; then taps each text of -Dtap (comma-separated, e.g. -Dtap=同意) and
 * prints and saves the screen after each tap. Native graphics draw the screenshots: it runs
 * alone in its JVM (the native stand-ins load in one sandbox only), on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppScreen screen = AppScreen.launch();
        show(screen, 0);
        String[] taps = System.getProperty("tap", "").split(",");
        for (int i = 0; i < taps.length; i++) {
            if (!taps[i].isEmpty()) {
                System.out.println(">> tap " + taps[i]);
                screen.tap(taps[i]);
                show(screen, i + 1);
            }
        }
    }

    private static void show(AppScreen screen, int n) throws Exception {
        File png = new File("target/screen-" + n + ".png");
        screen.screenshot(png);
        System.out.println("== " + screen.top().getClass().getSimpleName() + " (" + png + ")");
        for (String text : screen.texts()) {
            System.out.println(text);
        }
    }
}
