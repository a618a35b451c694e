/*
 * Encodes raw PCM bytes read from a sandbox file container into AMR narrowband with MediaCodec and
 * stores the result under a timestamped path in that container. init must run first, because it
 * forwards the audio parameters to the parent and sets destinationFile. encode alternates between
 * feeding input buffers until the end of input and draining output buffers, until an output
 * carries the end-of-stream flag. The callback is always invoked; Base64 stays empty when the PCM
 * file is missing or encoding throws.
 */
package com.lanretia.browser.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Base64;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.container.FileContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description:AMR格式音频
 */
public class AmrEncoder extends AudioEncoder {

    /**
     * Fixed bytes written at the start of the output, before any encoded frame.
     */
    private  static byte [] header=new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};

    /**
     * 初始化编码器
     * @param sampleRate 采样率
     * @param channelCount 音频录制通道
     * @param bitRate 比特率
     */
    @Override
    public void init(int sampleRate, int channelCount, int bitRate) {

        super.init(sampleRate, channelCount, bitRate);
        // Path relative to the container, stamped to the second with yyyyMMddHHmmss, so two init
        // calls within one second yield the same path.
        destinationFile = File.separator + "audio" + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".amr";

    }


    /**
     * PCM编码为AMR格式音频
     * @param path pcm文件的输入路径
     */
    @Override
    public void encode(String path, FileContainer fileContainer) {

        String base64 = "";
        String compressedFilePath = "";
        // A missing file skips encoding entirely, but the callback below still runs with empty
        // strings.
        if (fileContainer.isExistFile(path)){
            MediaCodec mediaEncode = null;
            try {
                // 音频编码器
                mediaEncode = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
                // 配置编码器
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AMR_NB);
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, SAMPLE_RATE);
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, CHANNEL_COUNT);
                format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
                // MediaCodec.CONFIGURE_FLAG_ENCODE代表启用编码
                mediaEncode.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                ByteArrayOutputStream pcmStream = new ByteArrayOutputStream();

                byte[] result = fileContainer.getBytes(path);

                int waitTime = 0;
                // Retries up to 20 more times with no delay. If the result is still null, write
                // throws and the catch block logs the failure.
                while (result == null && waitTime < 20) {
                    Log.i("TAG", "encode: result==null");
                    waitTime++;
                    result = fileContainer.getBytes(path);
                }
                pcmStream.write(result);
                // 由pcm数据获取输入流
                InputStream pcmInputStream = new ByteArrayInputStream(pcmStream.toByteArray());

                // amr输出流
                ByteArrayOutputStream amrOutputStream = new ByteArrayOutputStream();
                // Written first so the stored bytes and the Base64 text both begin with the
                // header.
                amrOutputStream.write(header);
                // 开始编码
                mediaEncode.start();

                // Uses the legacy buffer-array API. The output array is refreshed when
                // INFO_OUTPUT_BUFFERS_CHANGED is returned.
                ByteBuffer[] encodeInputBuffers = mediaEncode.getInputBuffers();
                ByteBuffer[] encodeOutputBuffers = mediaEncode.getOutputBuffers();

                // 存储pcm数据
                byte[] pcmBuffer = new byte[88200];
                // 缓冲区
                MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
                boolean reachEof = false;

                double presentationTimeUs = 0;

                int audioInputLength = 0;

                while (true) {
                    int inputIndex = 0;
                    // dequeueInputBuffer（time）需要传入一个时间值，-1表示一直等待；0表示不需要等待，马上返回；大于0表示等待微秒数
                    while (inputIndex != -1 && !reachEof) {
                        // 获取可用的inputBuffer，0表示不等待立即返回
                        inputIndex = mediaEncode.dequeueInputBuffer(0);

                        if (inputIndex >= 0) {
                            ByteBuffer byteBuffer = encodeInputBuffers[inputIndex];
                            byteBuffer.clear();
                            // 从输入流读取音频帧
                            int chunkPCMDataSize = pcmInputStream.read(pcmBuffer, 0, byteBuffer.limit());

                            // End of input is signalled by queuing an empty buffer with the
                            // END_OF_STREAM flag. reachEof stops any further queuing.
                            if (chunkPCMDataSize == -1) {
                                mediaEncode.queueInputBuffer(inputIndex, 0, 0, (long) presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                reachEof = true;
                            } else {
                                // inputBuffer已经准备完成，可以传入编码器进行编码
                                audioInputLength += chunkPCMDataSize;
                                byteBuffer.put(pcmBuffer, 0, chunkPCMDataSize);
                                mediaEncode.queueInputBuffer(inputIndex, 0, chunkPCMDataSize, (long) presentationTimeUs, 0);
                                // 记录pts
                                presentationTimeUs = 1000000L * (audioInputLength / 2) / SAMPLE_RATE;
                            }
                        }
                    }

                    // 获取编码后的数据
                    int outputIndex = 0;
                    // Drains until no output is ready (-1). Other negative status codes just loop
                    // again.
                    while (outputIndex != -1) {

                        outputIndex = mediaEncode.dequeueOutputBuffer(mInfo, 0);
                        if (outputIndex >= 0) {
                            ByteBuffer encodeOutputBuffer = encodeOutputBuffers[outputIndex];
                            // Position and limit restrict the copy to the valid region described
                            // by mInfo.
                            encodeOutputBuffer.position(mInfo.offset);
                            encodeOutputBuffer.limit(mInfo.offset + mInfo.size);

                            byte[] data = new byte[mInfo.size];
                            encodeOutputBuffer.get(data, 0, mInfo.size);
                            amrOutputStream.write(data, 0, mInfo.size);
                            mediaEncode.releaseOutputBuffer(outputIndex, false);
                        } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            encodeOutputBuffers = mediaEncode.getOutputBuffers();
                        }
                    }

                    // 所有数据已经编码输出完毕
                    if (mInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        InputStream inputStream = new ByteArrayInputStream(amrOutputStream.toByteArray());
                        fileContainer.putFile(inputStream, destinationFile);
                        inputStream.close();
                        // The returned path is the container base path joined with the relative
                        // destination.
                        compressedFilePath = fileContainer.getFileBasePath() + destinationFile;
                        break;
                    }
                }

                // Encodes the same bytes that were stored, including the header. NO_WRAP keeps the
                // text on one line.
                base64 = Base64.encodeToString(amrOutputStream.toByteArray(), Base64.NO_WRAP);
                pcmInputStream.close();
                amrOutputStream.flush();
                amrOutputStream.close();
                pcmStream.close();

                // Reached only when encoding succeeded, so the PCM entry survives a failure.
                fileContainer.deleteFile(File.separator + "audio" + File.separator + "pcm");

            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.log(EMMLogLevel.ERROR, AmrEncoder.class.getSimpleName(), "pcm转码为amr失败");
            } finally {
                // Released on both success and failure paths.
                if (mediaEncode != null) {
                    mediaEncode.release();
                }
            }
        } else {
            DebugLogger.log(EMMLogLevel.ERROR, AmrEncoder.class.getSimpleName(), "pcm文件丢失");
        }

        if (mEncodeCallback != null) {
            mEncodeCallback.onResult(base64, compressedFilePath);
        }

    }


}
