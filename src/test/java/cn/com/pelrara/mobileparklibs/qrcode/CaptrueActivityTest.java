/*
 * Robolectric check that CaptrueActivity decodes a QR code from camera preview frames and finishes
 * with its text. The test gives the beep a fake duration and fires the preview surface's callbacks
 * so the camera opens. It reads the camera from CameraManager by reflection, then feeds one blank
 * frame and one frame drawn by the frame helper.
 */
package cn.com.pelrara.mobileparklibs.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.pelrara.mobileparklibs.ParkTests;
import cn.com.pelrara.mobileparklibs.R;
import cn.com.pelrara.mobileparklibs.zxing.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptrueActivityTest {

    @Test
    public void scansQrCodeFromCameraAndReturnsItsText() throws Exception {
        // Every media source reports a 150 ms duration, so the beep can be prepared without a real
        // file.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(150, 0));
        CaptrueActivity activity = Robolectric.buildActivity(CaptrueActivity.class).setup().get();
        // the preview surface comes up, the camera opens and frames are asked for
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // CameraManager keeps the opened camera in a private field; that camera's shadow is what
        // accepts preview frames.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame without a code: the next frame is asked for
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The coded frame is sent only once previewHandler is set again after the blank frame, as
        // the comment above describes.
        ParkTests.await(() -> ReflectionHelpers.getField(CameraManager.get(), "previewHandler") != null);
        shadowOf(camera).invokePreviewCallback(frame("PARK-0042", size.width, size.height));
        // Decoding runs off the main thread, so the activity finishing is the sign that its result
        // has been set.
        ParkTests.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("PARK-0042", shadowOf(activity).getResultIntent().getStringExtra("2dcode"));
    }

    /** An NV21 camera frame showing the QR code of text, black on white, in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // With a 640×480 preview this gives side 240, left 200 and top 120, which centres the
        // code.
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by chroma at half that size, hence
        // width*height*3/2 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0xff makes every luminance byte white; only the luminance plane is drawn on below.
        Arrays.fill(frame, (byte) 0xff);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Set modules become luminance 0, black, at row (top + y) and column (left +
                    // x) of the luminance plane.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
