/*
 * Scans a QR code from the Camera preview. The camera is opened when the preview surface is
 * created and released when the surface is destroyed. Each frame is decoded with zxing, and the
 * handled flag stops decoding after the first hit. The decoded text goes to the SDK; a resulting
 * authcode opens the confirmation screen, while an error re-arms scanning.
 */
package com.cydevio.security.sdk.act;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描登录二维码: 相机预览帧交给zxing识别, 识别出的内容交给SDK解析出authcode并打开确认登录
 */
public class ScanAct extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    /**
     * Set when a frame decodes and cleared on an SDK error. While it is set, frames are ignored,
     * so one code sends only one request.
     */
    private boolean handled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_act_scan);
        ((TextView) findViewById(R.id.titleTv)).setText("扫一扫");
        findViewById(R.id.titleRightImg).setVisibility(View.GONE);
        findViewById(R.id.titleLeftImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.previewSv)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera; the following call
            // then throws and lands in the catch block.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The frame callback is detached before stopping, so no frame is delivered after
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (handled) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // Only the luminance plane is read, using the full frame with no crop or mirroring. A
            // frame without a code throws, and the catch block skips it.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            handled = true;
            onScanResult(text);
        } catch (Exception e) {
            // 这一帧没有二维码, 等下一帧
        }
    }

    private void onScanResult(String text) {
        CydevioSDK.getInstance().scanQrCode(text, new CydevioCallBack<String>() {
            @Override
            public void result(String authcode) {
                CydevioSDK.getInstance().openAuthAct(ScanAct.this, authcode);
                finish();
            }

            @Override
            public void error(int code, String msg) {
                Toast.makeText(ScanAct.this, msg, Toast.LENGTH_SHORT).show();
                // Re-arms scanning so the next preview frame is decoded again.
                handled = false;
            }
        });
    }
}
