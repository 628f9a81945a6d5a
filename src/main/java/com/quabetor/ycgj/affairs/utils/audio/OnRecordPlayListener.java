package com.quabetor.ycgj.affairs.utils.audio;

import android.media.MediaPlayer;

/**
 * 播放录音的回调（AudioHelper.preparePlayRecord）
 */
public interface OnRecordPlayListener {

    /** 已准备好，可以播放 */
    void onPlayPrepared(MediaPlayer mediaPlayer);

    /** 播放出错，返回值同 MediaPlayer.OnErrorListener */
    boolean onPlayError(MediaPlayer mediaPlayer, int what, int extra);

    /** 跳转完成 */
    void onSeekCompletion(MediaPlayer mediaPlayer);

    /** 播放完成 */
    void onPlayCompletion(MediaPlayer mediaPlayer);
}
