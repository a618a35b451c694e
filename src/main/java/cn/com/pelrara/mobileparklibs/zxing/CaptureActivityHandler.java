/*
 * Runs the scan loop across two threads. The main-thread handler asks CameraManager for a frame,
 * and the frame goes to a handler on a separate decode thread. ZXing decodes it there and posts
 * success or failure back to this handler. On failure another frame is requested; on success the
 * loop stops and the page gets the result. The running flag, touched on the main thread, stops the
 * loop after a success or after quitSynchronously. CameraManager must be initialized and its
 * driver opened before construction.
 */
package cn.com.pelrara.mobileparklibs.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.com.pelrara.mobileparklibs.qrcode.CaptrueActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程：开始预览后逐帧取画面在解码线程里识别，识别出来交给页面，识别不出再取下一帧
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptrueActivity activity;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Read and written only in handleMessage and quitSynchronously on the owning thread; once
     * false, every later result is ignored.
     */
    private boolean running = true;

    /**
     * @param decodeFormats 要识别的码制，为 null 时识别全部码制
     * @param characterSet  码内文本的字符集，为 null 时自动判断
     */
    public CaptureActivityHandler(CaptrueActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // An empty vector is treated like null, so the reader tries every format.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // This handler runs on the decode thread, so the reader and decode are used only there and
        // never block the UI.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Preview must start first, because requestPreviewFrame does nothing while the camera is
        // not previewing.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 这一帧里没有可识别的码
        } finally {
            // Resets the reader after every frame, whether or not decoding succeeded, so no state
            // carries into the next frame.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            // Result and thumbnail travel together in one array, which handleMessage unpacks in
            // the same order.
            Message.obtain(this, DECODE_SUCCEEDED, new Object[]{rawResult, thumbnail}).sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Drops messages that were already queued when a success or quit set running to false.
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            // Cleared before handleDecode so that a later failure message cannot request another
            // frame.
            running = false;
            Object[] decoded = (Object[]) message.obj;
            activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
        } else if (message.what == DECODE_FAILED) {
            // Each failed frame arms exactly one new one-shot request, so at most one frame is
            // decoding at a time.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /**
     * 停止预览和解码线程，并丢弃尚未处理的结果
     */
    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        // Stops the camera first so no new frame is posted, then ends the decode looper.
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to finish its current frame.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
        // Results posted by a decode that finished during the wait are removed here and never
        // delivered.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
