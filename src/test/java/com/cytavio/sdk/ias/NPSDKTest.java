/*
 * Tests the NPSDK collector under Robolectric: the touches, battery broadcasts and accelerometer
 * events it records, the JSON it exports, shutdown, the last-second movement check, and the online
 * detect call. start resets NPSDK's static isInited flag, chooses which sources to collect and
 * initialises it on the test Application, and stop shuts it down after every test. Touches go to
 * an activity's decor view and sensor events through the ShadowSensorManager. Results are read
 * back from getJSON, where rawSensor and touch are nested JSON strings that need a second parse.
 */
package com.cytavio.sdk.ias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cytavio.sdk.ias.forcustomer.DirectOnlineMachineDetect;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NPSDKTest {

    /**
     * Robolectric gives each test its own Application, and JUnit a new test instance, so this
     * field always refers to the current test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** NPSDK keeps its state for the process; each test starts it afresh in its own Application. */
    private void start(boolean runAtBackground, boolean touch, boolean battery, boolean accelerometer) {
        // isInited is static and would otherwise keep the value left by the previous test in the
        // same process.
        ReflectionHelpers.setStaticField(NPSDK.class, "isInited", false);
        // Only the four flags passed to start vary between tests. The three leading numbers and
        // the six trailing false flags are the same for all of them.
        NPSDK.config(5000, 0, 20, runAtBackground, touch, battery, accelerometer,
                false, false, false, false, false, false);
        NPSDK.init(app);
    }

    @After
    public void stop() {
        NPSDK.shutdown();
    }

    private static void touch(Activity activity, int action) {
        // Both events use the same time and the point (120, 240), so a tap's down and up land on
        // the same spot.
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, 120f, 240f, 0));
    }

    private static void tap(Activity activity) {
        touch(activity, MotionEvent.ACTION_DOWN);
        touch(activity, MotionEvent.ACTION_UP);
    }

    private ShadowSensorManager accelerometer() {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The tests call this before start, so the accelerometer is already present when the
        // collector looks for sensors.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return sensors;
    }

    @Test
    public void recordsTouchAndBatteryInAppAndExportsJson() throws Exception {
        // The battery intent is sticky and sent before start, so it is already in place when
        // battery changes are listened for: level 50 of scale 100, charging over USB.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        start(false, true, true, false);
        // sensors start when a screen of the app comes to the front
        tap(Robolectric.buildActivity(Activity.class).setup().get());

        JSONObject battery = null;
        JSONArray touches = null;
        // Polls getJSON every 50 ms for up to 5 s, because the data may appear after the tap. It
        // stops as soon as both battery and touch data are present.
        for (long end = System.currentTimeMillis() + 5000; (battery == null || touches == null) && System.currentTimeMillis() < end; ) {
            JSONObject json = new JSONObject(NPSDK.getJSON());
            // rawSensor holds a JSON string, not an object, so it is parsed again before
            // batteryData can be read.
            JSONObject batteryData = new JSONObject(json.getString("rawSensor")).getJSONObject("batteryData");
            if (batteryData.getJSONArray("eventList").length() > 0) {
                battery = batteryData.getJSONArray("eventList").getJSONObject(0);
                assertFalse(batteryData.getBoolean("isBatteryAlwaysFull"));
                assertTrue(batteryData.getBoolean("isUsbAlwaysConnected"));
            }
            JSONArray segments = new JSONObject(json.getString("touch")).getJSONArray("sensorsDataDuringSingleTouchList");
            if (segments.length() > 0) {
                touches = segments.getJSONObject(0).getJSONObject("touchData").getJSONArray("eventList");
            }
            Thread.sleep(50);
        }
        assertNotNull("battery recorded", battery);
        // charge is level divided by scale: 50 / 100 = 0.5.
        assertEquals(0.5, battery.getDouble("charge"), 1e-6);
        assertTrue(battery.getBoolean("isCharging"));
        assertNotNull("touch recorded", touches);
        // The tap yields exactly two touch events, down first, and the second keeps y = 240 from
        // touch.
        assertEquals(2, touches.length());
        assertEquals(MotionEvent.ACTION_DOWN, touches.getJSONObject(0).getInt("action"));
        assertEquals(240.0, touches.getJSONObject(1).getDouble("y"), 1e-6);
    }

    @Test
    public void shutdownStopsRecording() throws Exception {
        start(true, true, false, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shutdown comes after the screen is up but before the tap, so the tap must not appear in
        // the export.
        NPSDK.shutdown();
        tap(activity);
        JSONObject json = new JSONObject(NPSDK.getJSON());
        assertEquals(0, new JSONObject(json.getString("touch")).getJSONArray("sensorsDataDuringSingleTouchList").length());
    }

    @Test
    public void humanInLastSecondFollowsAccelerometer() {
        ShadowSensorManager shadow = accelerometer();
        start(true, false, false, true);
        assertFalse("no data yet counts as still", NPSDK.isHumanInlastSecond());

        for (int i = 0; i < 50; i++) { // one second at 20 ms
            // x alternates between 0 and 0.01 while y stays at 9.81, a change too small to count
            // as movement.
            shadow.sendSensorEventToListeners(acceleration(0.01f * (i % 2), 9.81f, i));
        }
        assertFalse("lying on a table", NPSDK.isHumanInlastSecond());
        for (int i = 0; i < 50; i++) {
            // x cycles through 0, 0.5 and 1.0 and y alternates between 9.81 and 9.51, which counts
            // as held. Frames continue from 50, so timestamps keep rising past the first second.
            shadow.sendSensorEventToListeners(acceleration(0.5f * (i % 3), 9.81f - 0.3f * (i % 2), 50 + i));
        }
        assertTrue("held in a hand", NPSDK.isHumanInlastSecond());
    }

    @Test
    public void sensorDataDuringATouchIsKeptWithIt() throws Exception {
        ShadowSensorManager sensors = accelerometer();
        start(true, true, false, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        touch(activity, MotionEvent.ACTION_DOWN);
        // The accelerometer event arrives between down and up, so it is stored inside that touch's
        // segment and not separately.
        sensors.sendSensorEventToListeners(acceleration(0.3f, 9.8f, 1));
        touch(activity, MotionEvent.ACTION_UP);

        JSONObject segment = new JSONObject(new JSONObject(NPSDK.getJSON()).getString("touch"))
                .getJSONArray("sensorsDataDuringSingleTouchList").getJSONObject(0);
        assertEquals(0.3, segment.getJSONObject("accelerationData").getJSONArray("eventList").getJSONObject(0).getDouble("x"), 1e-6);
    }

    private static SensorEvent acceleration(float x, float y, int frame) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, 0.2f}).setTimestamp(frame * 20_000_000L).build();
    }

    @Test
    public void detectAsksServerWithCollectedData() throws Exception {
        // detect talks to the server, so this test starts it itself, unlike the others.
        StubServer.start();
        start(true, true, false, false);
        tap(Robolectric.buildActivity(Activity.class).setup().get());
        // After a tap, detect reports a person.
        assertEquals(Boolean.TRUE, detect("https://ias.example/detect"));

        // nothing touched since the last export: not judged a person
        assertEquals(Boolean.FALSE, detect("https://ias.example/detect"));
        // a server that does not answer the call is an error
        assertNotNull(detectError("https://ias.example/none"));
    }

    private static Boolean detect(String url) throws Exception {
        // The callback may run on another thread, so a future carries the answer back with a
        // 10-second limit. If assertNull fails, complete is never reached, and the test ends at
        // the assertion or by timing out at get.
        CompletableFuture<Boolean> answer = new CompletableFuture<>();
        DirectOnlineMachineDetect.detect("op-1", url, (person, error) -> {
            assertNull(error);
            answer.complete(person);
        });
        return answer.get(10, TimeUnit.SECONDS);
    }

    private static Exception detectError(String url) throws Exception {
        // Completes with whatever error detect passes, so the caller only checks that some error
        // arrived.
        CompletableFuture<Exception> answer = new CompletableFuture<>();
        DirectOnlineMachineDetect.detect("op-2", url, (person, error) -> answer.complete(error));
        return answer.get(10, TimeUnit.SECONDS);
    }
}
