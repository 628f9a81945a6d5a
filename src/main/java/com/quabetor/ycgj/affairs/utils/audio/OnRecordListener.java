package com.quabetor.ycgj.affairs.utils.audio;

/**
 * 录音状态的回调（AudioHelper）
 */
public interface OnRecordListener {

    /** 录音已开始（或已继续） */
    void onStarted();

    /** 开始录音出错 */
    void onStartedError(Exception e);

    /**
     * 录音已暂停
     *
     * @param recordFileName 录音文件的路径
     */
    void onPaused(String recordFileName);

    /** 暂停录音出错 */
    void onPauseError(Exception e);
}
