/*
 * Circular camera preview on a TextureView. The camera opens when the surface becomes available
 * and is released when the surface is destroyed or the view is detached. captureImage opens the
 * camera if needed and registers a one-shot frame callback. square then rotates, mirrors for the
 * front camera, crops and converts that NV21 frame to ARGB before handing it to the listener.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.facecollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import java.io.IOException;

/**
 * 圆形的人脸拍摄预览(优先前置摄像头)。captureImage() 取下一帧预览画面为照片, 结果为居中裁成正方形的照片,
 * 通过 CameraListener.onCaptured 交回; 拍照后预览停住, pause(true) 重新开始预览, pause(false) 停止预览。
 */
public class CircleCameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

    public interface CameraListener {
        void onCaptured(Bitmap bitmap);
    }

    /**
     * Null when no camera is open; every public path checks it before use.
     */
    private Camera camera;
    /**
     * Set from the camera actually opened; square uses it to mirror the image.
     */
    private boolean front;
    private CameraListener listener;

    public CircleCameraPreview(Context context) {
        this(context, null);
    }

    public CircleCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Largest centred circle: for a 400x600 view the oval bounds are (0, 100, 400,
                // 500).
                int size = Math.min(view.getWidth(), view.getHeight());
                outline.setOval((view.getWidth() - size) / 2, (view.getHeight() - size) / 2,
                        (view.getWidth() + size) / 2, (view.getHeight() + size) / 2);
            }
        });
        setClipToOutline(true);
    }

    public void setListener(CameraListener listener) {
        this.listener = listener;
    }

    private void openCamera() {
        if (camera != null) return;
        // Stays 0 when no front camera is found, so the first listed camera is used.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            // The loop may leave info describing the last camera checked, so it is re-read for the
            // chosen id.
            Camera.getCameraInfo(id, info);
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            Mlog.d("CircleCameraPreview: 打开摄像头失败 " + e);
            // Reset so later calls see no camera and return early.
            camera = null;
        }
    }

    /** 拍照: 取下一帧预览画面(NV21), 之后预览停住 */
    public void captureImage() {
        openCamera();
        if (camera == null) return;
        // Runs on the next preview frame only; the listener is read then, not when captureImage is
        // called.
        camera.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            // Stopping here freezes the preview on the captured frame until pause(true).
            cam.stopPreview();
            // NV21 needs width*height*3/2 bytes, e.g. 640x480 needs 460800; shorter data is
            // dropped without a callback.
            if (data == null || data.length < size.width * size.height * 3 / 2) return;
            if (listener != null) listener.onCaptured(square(data, size.width, size.height));
        });
    }

    /** 预览帧转正(前置镜像), 居中裁成正方形 */
    private Bitmap square(byte[] nv21, int width, int height) {
        // For 640x480: size 480, left 80, top 0.
        int size = Math.min(width, height);
        int left = (width - size) / 2, top = (height - size) / 2;
        int[] argb = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Rotates 90 degrees: output (x, y) reads source column left+y (left+size-1-y for
                // the front camera) and row top+size-1-x; for the back camera output (0,0) reads
                // source (80, 479).
                argb[y * size + x] = rgb(nv21, width, height, left + (front ? size - 1 - y : y), top + size - 1 - x);
            }
        }
        return Bitmap.createBitmap(argb, size, size, Bitmap.Config.ARGB_8888);
    }

    private static int rgb(byte[] nv21, int width, int height, int x, int y) {
        int luma = (nv21[y * width + x] & 0xff) - 16;
        // NV21 stores the full Y plane, then interleaved V,U pairs at half resolution; the row is
        // y/2 and x&~1 picks the pair's even column.
        int uv = width * height + (y >> 1) * width + (x & ~1);
        int v = (nv21[uv] & 0xff) - 128;
        int u = (nv21[uv + 1] & 0xff) - 128;
        // BT.601 limited-range YUV to RGB coefficients; each channel is clamped before it is
        // shifted into place with alpha 0xff.
        return 0xff000000 | clamp(1.164f * luma + 1.596f * v) << 16
                | clamp(1.164f * luma - 0.813f * v - 0.391f * u) << 8 | clamp(1.164f * luma + 2.018f * u);
    }

    private static int clamp(float c) {
        // Rounds, then limits to 0..255, so out-of-range sums such as -20 or 300 become 0 and 255.
        return Math.max(0, Math.min(255, Math.round(c)));
    }

    /** true 重新开始预览, false 停止预览 */
    public void pause(boolean resume) {
        // Does nothing when no camera is open.
        if (camera == null) return;
        if (resume) camera.startPreview();
        else camera.stopPreview();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera();
        if (camera == null) return;
        try {
            // If this fails, the camera stays open without a preview.
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            Mlog.d("CircleCameraPreview: 预览失败 " + e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        // Returning true tells the system the texture may be released after the camera is.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Also released here, since detaching the view can happen without a destroyed-surface
        // callback having freed the camera first.
        release();
        super.onDetachedFromWindow();
    }

    private void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
