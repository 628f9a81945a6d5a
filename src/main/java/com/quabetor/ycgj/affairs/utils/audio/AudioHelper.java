package com.quabetor.ycgj.affairs.utils.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.quabetor.ycgj.affairs.config.CommonApplication;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import java.io.File;

/**
 * 录音和播放录音的工具：录音用 MediaRecorder（可暂停、继续），播放用 MediaPlayer。
 * 录音文件存放在应用的 record 目录下，文件名为开始录音时的毫秒时间戳。
 */
public class AudioHelper {

    private static final String TAG = "AudioHelper";

    private static AudioHelper audioHelper;

    private MediaRecorder mediaRecorder;
    /** 是否正在录音（暂停时为 false） */
    private boolean isRecording;
    /** 当前（或最后一次）录音文件的路径 */
    private String fileName;

    private OnRecordListener onRecordListener;
    private OnRecordPlayListener onRecordPlayListener;

    public static AudioHelper getInstance() {
        if (audioHelper == null) {
            synchronized (AudioHelper.class) {
                if (audioHelper == null) {
                    audioHelper = new AudioHelper();
                }
            }
        }
        return audioHelper;
    }

    private AudioHelper() {
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * @return 是否正在录音
     */
    public boolean getRecordStatus() {
        return isRecording;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 开始录音；已暂停的录音则继续录在同一个文件里
     */
    public void startRecord() {
        if (isRecording) {
            return;
        }
        try {
            if (mediaRecorder != null) {
                mediaRecorder.resume();
            } else {
                File dir = new File(getContext().getFilesDir(), "record");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fileName = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setOutputFile(fileName);
                mediaRecorder.prepare();
                mediaRecorder.start();
            }
            isRecording = true;
            LogUtil.d(TAG, "startRecord fileName=" + fileName);
            if (onRecordListener != null) {
                onRecordListener.onStarted();
            }
        } catch (Exception e) {
            releaseRecorder();
            if (onRecordListener != null) {
                onRecordListener.onStartedError(e);
            }
        }
    }

    /**
     * 暂停录音（没在录音时不做任何事）
     */
    public void pauseRecord() {
        if (!isRecording || mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.pause();
            isRecording = false;
            if (onRecordListener != null) {
                onRecordListener.onPaused(fileName);
            }
        } catch (Exception e) {
            if (onRecordListener != null) {
                onRecordListener.onPauseError(e);
            }
        }
    }

    /**
     * 结束录音，写完文件；之后的 startRecord 会开始一个新文件
     */
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            LogUtil.e(TAG, "stopRecord: " + e.getMessage());
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        isRecording = false;
    }

    /**
     * 准备播放录音（本地路径或网址），准备好后回调 onPlayPrepared
     */
    public void preparePlayRecord(OnRecordPlayListener listener, String url) {
        this.onRecordPlayListener = listener;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onRecordPlayListener != null) {
                    onRecordPlayListener.onPlayPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onRecordPlayListener != null && onRecordPlayListener.onPlayError(mp, what, extra);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onRecordPlayListener != null) {
                    onRecordPlayListener.onSeekCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onRecordPlayListener != null) {
                    onRecordPlayListener.onPlayCompletion(mp);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(TAG, "preparePlayRecord: " + e.getMessage());
            if (onRecordPlayListener != null) {
                onRecordPlayListener.onPlayError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * 移除回调，页面销毁时调用
     */
    public void removeListener() {
        onRecordListener = null;
        onRecordPlayListener = null;
    }

    private Context getContext() {
        return CommonApplication.getContext();
    }
}
