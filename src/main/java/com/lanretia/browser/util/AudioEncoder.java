package com.lanretia.browser.util;

import com.lanretia.sandbox.container.FileContainer;

/**
 * 音频编码器：把沙箱中的 PCM 录音编码为压缩格式，结果交给 EncodeCallback
 */
public abstract class AudioEncoder {

    protected int SAMPLE_RATE;
    protected int CHANNEL_COUNT;
    protected int BIT_RATE;

    /** 编码结果在沙箱中的相对路径 */
    protected String destinationFile;

    protected EncodeCallback mEncodeCallback;

    /**
     * @param sampleRate   采样率
     * @param channelCount 通道数
     * @param bitRate      比特率
     */
    public void init(int sampleRate, int channelCount, int bitRate) {
        SAMPLE_RATE = sampleRate;
        CHANNEL_COUNT = channelCount;
        BIT_RATE = bitRate;
    }

    public void setEncodeCallback(EncodeCallback callback) {
        mEncodeCallback = callback;
    }

    /**
     * @param path 沙箱中 PCM 文件的路径
     */
    public abstract void encode(String path, FileContainer fileContainer);

    public interface EncodeCallback {
        /**
         * @param base64 编码后文件的 Base64，失败时为空
         * @param path   编码后文件的绝对路径，失败时为空
         */
        void onResult(String base64, String path);
    }
}
