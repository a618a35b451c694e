package com.lanretia.browser.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 静默录音：麦克风的 PCM 数据录入沙箱 /audio/pcm，可暂停与继续，停止后由 AmrEncoder 编码为 AMR
 */
public class AudioRecordHelper {

    private static final String TAG = "AudioRecordHelper";
    private static final int SAMPLE_RATE = 8000;
    private static final int BIT_RATE = 12200;
    private static final String PCM_PATH = File.separator + "audio" + File.separator + "pcm";

    private static AudioRecordHelper sInstance;

    private AudioRecord mRecord;
    private FileContainer mFileContainer;
    private final ByteArrayOutputStream mPcm = new ByteArrayOutputStream();
    private volatile boolean mRecording;
    private Thread mReadThread;

    public static synchronized AudioRecordHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecordHelper();
        }
        return sInstance;
    }

    /**
     * 开始录音（已在录音时先释放上一次的录音）
     */
    public void startRecord(Context context, String fileName) {
        releaseRecord();
        mFileContainer = EMMSandboxUtil.getFileContainer(context);
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
        mPcm.reset();
        DebugLogger.log(EMMLogLevel.ERROR, TAG, "startRecord " + fileName);
        continueRecord();
    }

    public void pauseRecod() {
        mRecording = false;
        joinReader();
        if (mRecord != null && mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            mRecord.stop();
        }
    }

    public void continueRecord() {
        if (mRecord == null || mRecording) {
            return;
        }
        mRecord.startRecording();
        mRecording = true;
        mReadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (mRecording) {
                    int read = mRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        synchronized (mPcm) {
                            mPcm.write(buffer, 0, read);
                        }
                    }
                }
            }
        });
        mReadThread.start();
    }

    /**
     * 停止录音，PCM 写入沙箱后在后台编码，结果交给 callback
     */
    public void stopRecord(AudioEncoder.EncodeCallback callback) {
        pauseRecod();
        final AmrEncoder encoder = new AmrEncoder();
        encoder.init(SAMPLE_RATE, 1, BIT_RATE);
        encoder.setEncodeCallback(callback);
        final FileContainer container = mFileContainer;
        byte[] pcm;
        synchronized (mPcm) {
            pcm = mPcm.toByteArray();
        }
        if (container == null || !container.putFile(new ByteArrayInputStream(pcm), PCM_PATH)) {
            callback.onResult("", "");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                encoder.encode(PCM_PATH, container);
            }
        }).start();
    }

    public void releaseRecord() {
        pauseRecod();
        if (mRecord != null) {
            mRecord.release();
            mRecord = null;
        }
    }

    private void joinReader() {
        if (mReadThread != null) {
            try {
                mReadThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mReadThread = null;
        }
    }
}
