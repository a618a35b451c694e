package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.facecollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
 * 圆形的人脸拍摄预览(优先前置摄像头)。captureImage() 拍照, 结果为居中裁成正方形的照片,
 * 通过 CameraListener.onCaptured 交回; 拍照后预览停住, pause(true) 重新开始预览, pause(false) 停止预览。
 */
public class CircleCameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

    public interface CameraListener {
        void onCaptured(Bitmap bitmap);
    }

    private Camera camera;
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
            Camera.getCameraInfo(id, info);
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            Mlog.d("CircleCameraPreview: 打开摄像头失败 " + e);
            camera = null;
        }
    }

    /** 拍照 */
    public void captureImage() {
        openCamera();
        if (camera == null) return;
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) return;
            if (listener != null) listener.onCaptured(square(bitmap));
        });
    }

    /** 摄像头照片转正(前置镜像), 居中裁成正方形 */
    private Bitmap square(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Matrix matrix = new Matrix();
        matrix.postRotate(front ? 270 : 90);
        if (front) matrix.postScale(-1, 1);
        return Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size, matrix, true);
    }

    /** true 重新开始预览, false 停止预览 */
    public void pause(boolean resume) {
        if (camera == null) return;
        if (resume) camera.startPreview();
        else camera.stopPreview();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera();
        if (camera == null) return;
        try {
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
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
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
