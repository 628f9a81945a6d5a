package com.quabetor.ycgj.affairs.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 部分机型（如锤子）即使拒绝录音权限，系统也会返回已授权，这里实际录一下来判断。
 */
public class CheckPermissionUtils {

    private static CheckPermissionUtils instance;

    public static CheckPermissionUtils getinstance() {
        if (instance == null) {
            instance = new CheckPermissionUtils();
        }
        return instance;
    }

    /**
     * 能开始录音并读到数据才算有录音权限
     */
    public boolean isHasAudioRecordingPermission(Context context) {
        int sampleRate = 44100;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            short[] buffer = new short[bufferSize];
            int read = audioRecord.read(buffer, 0, buffer.length);
            return read > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
        }
    }
}
