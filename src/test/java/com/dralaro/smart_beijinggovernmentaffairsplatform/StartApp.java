package com.dralaro.smart_beijinggovernmentaffairsplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (README), not a test of the suite: starts the launcher activity with its
 * Application against the stand-in server, prints the texts the screen shows and saves it as
 * target/screen-0.png; then takes each step of -Dtap (comma-separated, e.g. -Dtap=同意), then
 * each line of the file -Dsteps as it is appended, until a line "quit", and prints and saves the
 * screen after each step. A step taps a text, or, as "hint=value", types the value into the field
 * with that hint (or after that label). Native graphics draw the screenshots: it runs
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
        int n = 0;
        for (String step : System.getProperty("tap", "").split(",")) {
            if (!step.isEmpty()) {
                step(screen, step, ++n);
            }
        }
        if (System.getProperty("steps") != null) {
            try (BufferedReader in = Files.newBufferedReader(Paths.get(System.getProperty("steps")))) {
                for (String line = in.readLine(); !"quit".equals(line); line = in.readLine()) {
                    if (line == null) {
                        Thread.sleep(500); // at the end of the file: wait for the next step
                    } else if (!line.isEmpty()) {
                        step(screen, line, ++n);
                    }
                }
            }
        }
    }

    private static void step(AppScreen screen, String step, int n) throws Exception {
        int eq = step.indexOf('=');
        System.out.println(">> " + (eq < 0 ? "tap " + step : "type " + step.substring(eq + 1) + " into " + step.substring(0, eq)));
        try {
            if (eq < 0) {
                screen.tap(step);
            } else {
                screen.type(step.substring(0, eq), step.substring(eq + 1));
            }
        } catch (AssertionError notOnTheScreen) {
            System.out.println(notOnTheScreen.getMessage()); // the screen stays as it was: the next step may mend it
        }
        show(screen, n);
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
