/*
 * Holds the single camera used for scanning and hands out one preview frame per request. init is
 * called once with any Context, then openDriver, then startPreview; after that requestPreviewFrame
 * arms a one-shot callback. That callback posts the frame to the stored handler as a message whose
 * arg1 is the width and arg2 the height. stopPreview and closeDriver undo these steps in reverse
 * order.
 */
package cn.com.pelrara.mobileparklibs.zxing;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开、预览，并按需取一帧预览画面交给解码线程
 */
public final class CameraManager {

    /**
     * Stays null until init runs, so get() returns null before then.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point previewSize;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    /**
     * Fires at most once per request. It clears previewHandler after sending, so a frame that
     * arrives after stopPreview, or a second one, is dropped.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                previewHandler.obtainMessage(previewMessage, previewSize.x, previewSize.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context rather than an Activity, and later calls with a different
     * context are ignored.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开后置相机并以 holder 作为预览画面；选用面积最接近屏幕的预览尺寸
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open() returns null when the device has no back camera, which this turns into an
        // IOException.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back-facing camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Example: on a 1080x1920 screen the area is 2,073,600. A 1920x1080 size differs by 0 and
        // a 1280x720 size by 1,152,000, so 1920x1080 is chosen. Because the comparison is strict,
        // a tie keeps the earlier size.
        int screenArea = context.getResources().getDisplayMetrics().widthPixels
                * context.getResources().getDisplayMetrics().heightPixels;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width * size.height - screenArea) < Math.abs(best.width * best.height - screenArea)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // The size is read back from the camera so that previewSize always matches what the camera
        // uses, even when no size was set.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Resets previewing so that startPreview works again after a reopen.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Cancels any one-shot callback still armed and clears the handler, so no frame
            // reaches the decoder after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * 取下一帧预览画面，作为 message 发给 handler（arg1 宽，arg2 高，obj 为 NV21 数据）
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // If the camera is closed or not previewing, the request is silently dropped and no
        // message is ever sent.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 预览帧的亮度数据（NV21 的 Y 平面）
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Uses the whole frame with no crop and no mirroring; the luminance source reads the first
        // width*height bytes, which is the Y plane of NV21.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
