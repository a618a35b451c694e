/*
 * Scans a code with the camera and returns the decoded text to the calling activity. onResume
 * sizes the preview SurfaceView to the screen and opens the camera either at once or, if no
 * surface exists yet, in surfaceCreated. Opening the camera creates a CaptureActivityHandler.
 * onPause stops the handler and closes the camera, so each resume starts over. handleDecode
 * returns the text under "2dcode" with RESULT_OK and finishes. A beep player is prepared on resume
 * only when the ringer mode is normal.
 */
package cn.com.pelrara.mobileparklibs.qrcode;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.mobileparklibs.R;
import cn.com.pelrara.mobileparklibs.zxing.BaseScanActivity;
import cn.com.pelrara.mobileparklibs.zxing.CameraManager;
import cn.com.pelrara.mobileparklibs.zxing.CaptureActivityHandler;
import cn.com.pelrara.mobileparklibs.zxing.InactivityTimer;
import cn.com.pelrara.mobileparklibs.zxing.ViewfinderView;
import cn.com.pelrara.util.ScreenUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class CaptrueActivity extends BaseScanActivity implements
        SurfaceHolder.Callback {
    TextView tv_back;
    CaptureActivityHandler handler;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    boolean hasSurface;
    /**
     * Both this field and characterSet are reset to null on every resume and then passed to the
     * handler when the camera opens.
     */
    Vector<BarcodeFormat> decodeFormats;
    String characterSet;
    InactivityTimer inactivityTimer;
    MediaPlayer mediaPlayer;
    boolean playBeep;

    boolean vibrate;
    /**
     * The same volume, 0.10, is used for the left and right channels.
     */
    static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds.
     */
    static final long VIBRATE_DURATION = 200L;

    static final String TAG = CaptrueActivity.class.getSimpleName();
    ViewfinderView viewfinder_view;

    /**
     * 声音
     */
    final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Rewinds after each play, so the next start plays the sound from the beginning.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 程序入口
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_2scan);
        initView();
        // CameraManager is set up here, before any CameraManager.get() call in onResume or
        // onPause.
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        initListener();
    }

    void initListener() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        viewfinder_view = findViewById(R.id.viewfinder_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView sfv_view = findViewById(R.id.preview_view);
        ViewGroup.LayoutParams sfv_viewLp = sfv_view.getLayoutParams();
        // The preview is stretched to the full screen size that ScreenUtil reports.
        Point resolution = ScreenUtil.getScreenMetrics(this);
        sfv_viewLp.width = resolution.x;
        sfv_viewLp.height = resolution.y;
        ScreenUtil.getScreenRate(this);
        sfv_view.setLayoutParams(sfv_viewLp);
        // ------ active camera -----------------
        SurfaceHolder surfaceHolder = sfv_view.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Without a surface, the camera is opened later from surfaceCreated through this
            // callback.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and cleared, so initCamera builds a new one after the next
        // resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    void initCamera(SurfaceHolder surfaceHolder) {
        // IOException and RuntimeException are both caught and shown with the same toast, then the
        // method returns without a handler, so no decoding starts.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Log.e(TAG, "open camera failed", ioe);
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
            return;
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
            return;
        }
        // A handler is created only when none exists, so a repeated open does not start a second
        // one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public ViewfinderView getViewfinderView() {
        return viewfinder_view;
    }

    /**
     * Returns null before the camera opens, after a failed open, or after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinder_view.drawViewfinder();
    }

    /**
     * Only the decoded text goes back to the caller, and the activity finishes as soon as the
     * result is set.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        Log.i(TAG, "[二维码扫描结果]" + rawResult.getText());
        Intent intent = new Intent();
        intent.putExtra("2dcode",rawResult.getText());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 初始化扫描声音
     */
    void initBeepSound() {
        // The player is built once. On an IOException it stays null, and playBeepSoundAndVibrate
        // then skips the sound.
        if (playBeep && mediaPlayer == null) {
            // While this activity is shown, the volume keys adjust the music stream that the beep
            // uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once setDataSource has taken its range.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * The sound plays only if beeping is enabled and the player was prepared; vibration follows
     * the vibrate flag, which onResume sets to true.
     */
    void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
