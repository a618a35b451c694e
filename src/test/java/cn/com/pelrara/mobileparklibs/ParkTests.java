package cn.com.pelrara.mobileparklibs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.pelrara.mobileparklibs.callback.JSCallInterface;
import cn.com.pelrara.mobileparklibs.init.ThirdInit;

import java.util.function.BooleanSupplier;

import standin.server.ParkApi;
import standin.server.StubServer;

/** What the parking library's tests share: the library's init against the stand-in server. */
public final class ParkTests {

    /** Runs the main thread's tasks until the condition holds (answers arrive on other threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The host app's init, as it calls it; returns what the library answered (1 or -1). */
    public static int init(Context context, String pageID, String key) {
        StubServer.start();
        int[] result = {0};
        ThirdInit.thirdInit(context, "13800000000", ParkApi.APP_ID, pageID, key, new JSCallInterface() {
            @Override
            public void callJSFunction(int r) {
                result[0] = r;
            }

            @Override
            public void callJSFunction(String action, String param) {
            }
        });
        await(() -> result[0] != 0);
        return result[0];
    }
}
