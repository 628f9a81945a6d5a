/*
 * Shows a dialog-styled activity pinned to the bottom of the screen that either records a new
 * voice clip or plays an existing one; the mode depends on whether the intent carries a file URL.
 * In record mode the first start goes through a permission screen, which answers with an EventBus
 * event matched on this activity's hashCode. AudioHelper callbacks then drive a one-second counter
 * on the shared handler, capped at 300 seconds, and finishing posts the file path, a formatted
 * label and the elapsed time as an EventBusRecordMsg. In play mode AudioHelper prepares a
 * MediaPlayer, and a 300 ms runnable on the same handler updates the time label and seek bar. A
 * non-empty recordVoiceUrl marks a started recording, which decides whether leaving asks for
 * confirmation and whether onPause pauses recording.
 */
package com.quabetor.ycgj.staff.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quabetor.ycgj.affairs.activity.PermissionRecordActivity;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusRecordMsg;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusRecordPermission;
import com.quabetor.ycgj.affairs.utils.NetUtils;
import com.quabetor.ycgj.affairs.utils.audio.AudioHelper;
import com.quabetor.ycgj.affairs.utils.audio.OnRecordListener;
import com.quabetor.ycgj.affairs.utils.audio.OnRecordPlayListener;
import com.quabetor.ycgj.component.commonutils.HandlerUtils;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.staff.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * @function 录制和播放的对话框
 */
@Route(path = "/componentEmployee/RecordPlayDialogActivity")
public class RecordPlayDialogActivity extends BaseActivity implements HandlerUtils.OnReceiveMessageListener, OnRecordListener, OnRecordPlayListener {

    private static final String TAG = "RecordPlayDialogActivit";

    private TextView tvCancel;
    private LinearLayout llRecordParent;
    private ImageView ivRecordMiddle, ivPlayRecord;
    private TextView tvRecordLeft, tvRecordRight, tvStartRecord, tvCurrentTime, tvTotalTime;
    private GifImageView gifImageView;
    private GifDrawable waveGifDrawable;

    private AudioHelper audioHelper;

    /**
     * Shared by the recording counter, the playback poller and the delayed re-record restart.
     * handlerMessage is empty, so only posted runnables do work, and onDestroy clears them all at
     * once.
     */
    private HandlerUtils.HandlerHolder timeHandler = new HandlerUtils.HandlerHolder(this);

    /**
     * Seconds counted by timeRunnable. Zero means recording has not started yet, which makes
     * switchRecordStatus open the permission screen instead of recording directly.
     */
    private int currentRecordTime = 0; // 当前的录音时间

    /**
     * In play mode this is the display name from the intent; onPaused replaces it with the path
     * AudioHelper reports.
     */
    private String recordFileName; // 录音文件的名称

    /**
     * A non-empty playVoiceUrl selects play mode and may be an http(s) address or a local path.
     * playTotalTime is shown exactly as received, and type is the prefix of the label built by
     * formatRecordFileName.
     */
    private String playVoiceUrl = "", playTotalTime = "", type;
    private TextView tvRecordName;
    private TextView tvPlayTotalTime;
    private TextView tvPlayCurrentTime;
    private SeekBar sbTime;

    /**
     * Duration in milliseconds from the prepared player; it is the seek bar maximum, so seek bar
     * progress is also in milliseconds.
     */
    private int totalTime;
    private LinearLayout llRecordPlayParent;

    /**
     * Empty until onStarted stores the recording path; cleared again on start or pause errors and
     * when re-recording.
     */
    private String recordVoiceUrl = "";

    /**
     * Null until onPlayPrepared hands over the player; released and set back to null on play
     * errors and in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private TextView tvMessageLoading;
    private LinearLayout llProgressLoading;

    /**
     * Intent extra keys read in initData; FILE_LENGTH is expected to be already formatted text
     * such as mm:ss.
     */
    public static final java.lang.String FILE_URL_KEY = "FILE_URL";
    public static final String FILE_LENGTH_KEY = "FILE_LENGTH";
    public static final String FILE_NAME_KEY = "RECORD_NAME";
    public static final String PROBLEM_TYPE = "TYPE";
    /**
     * Close transition resources read from the theme in onCreate and applied in finish; each is 0
     * if the theme defines none.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置动画
        TypedArray windowStyle = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowAnimationStyle});
        // Two-step lookup: first the theme's window animation style, then the close enter and exit
        // animations inside that style.
        int windowAnimationStyleResId = windowStyle.getResourceId(0, 0);
        windowStyle.recycle();
        windowStyle = getTheme().obtainStyledAttributes(
                windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = windowStyle.getResourceId(0, 0);
        activityCloseExitAnimation = windowStyle.getResourceId(1, 0);
        windowStyle.recycle();
        // Bottom gravity with match-parent width makes the window span the bottom edge like a
        // sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_play_dialog;
    }

    @Override
    protected void initView() {
        // The listener set on this helper in initListener is removed in onDestroy, when the
        // reference is also dropped.
        audioHelper = AudioHelper.getInstance();
        tvCancel = (TextView) findViewById(R.id.tv_cancel_RecordPlayDialogActivity);
        llRecordParent = (LinearLayout) findViewById(R.id.ll_recordParent_RecordPlayDialogActivity);
        ivRecordMiddle = (ImageView) findViewById(R.id.iv_recordMiddle_RecordPlayDialogActivity);
        tvRecordLeft = (TextView) findViewById(R.id.tv_recordLeft_RecordPlayDialogActivity);
        tvRecordRight = (TextView) findViewById(R.id.tv_recordRight_RecordPlayDialogActivity);
        gifImageView = (GifImageView) findViewById(R.id.iv_waveAnim_RecordPlayDialogActivity);
        tvStartRecord = (TextView) findViewById(R.id.tv_startRecord_RecordPlayDialogActivity);
        tvCurrentTime = (TextView) findViewById(R.id.tv_currentTime_RecordPlayDialogActivity);
        tvTotalTime = (TextView) findViewById(R.id.tv_totalTime_RecordPlayDialogActivity);

        llRecordPlayParent = (LinearLayout) findViewById(R.id.ll_recordPlayParent_RecordPlayDialogActivity);
        ivPlayRecord = (ImageView) findViewById(R.id.iv_playRecord_RecordPlayDialogActivity);
        tvRecordName = (TextView) findViewById(R.id.tv_recordName_RecordPlayDialogActivity);
        tvPlayCurrentTime = (TextView) findViewById(R.id.tv_playCurrentTime_RecordPlayDialogActivity);
        tvPlayTotalTime = (TextView) findViewById(R.id.tv_playTotalTime_RecordPlayDialogActivity);
        sbTime = (SeekBar) findViewById(R.id.sb_time_RecordPlayDialogActivity);

    }

    @Override
    protected void initData() {

        recordFileName = getIntent().getStringExtra(FILE_NAME_KEY);
        playVoiceUrl = getIntent().getStringExtra(FILE_URL_KEY);
        playTotalTime = getIntent().getStringExtra(FILE_LENGTH_KEY);
        type = getIntent().getStringExtra(PROBLEM_TYPE);
        // A URL in the intent means playback: the record panel is hidden and the current time
        // starts at 00:00. Otherwise only the record panel is shown.
        if (!TextUtils.isEmpty(playVoiceUrl)) {
            tvRecordName.setText(recordFileName);
            llRecordPlayParent.setVisibility(View.VISIBLE);
            llRecordParent.setVisibility(View.GONE);
            tvPlayCurrentTime.setText("00:00");
            tvPlayTotalTime.setText(playTotalTime);
            tvCancel.setText("关闭");
        } else {
            llRecordPlayParent.setVisibility(View.GONE);
            llRecordParent.setVisibility(View.VISIBLE);
            tvCancel.setText("取消录音");
        }
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        ivRecordMiddle.setOnClickListener(this);
        tvRecordLeft.setOnClickListener(this);
        tvRecordRight.setOnClickListener(this);
        ivPlayRecord.setOnClickListener(this);
        audioHelper.setOnRecordListener(this);
        // Progress changes and touch starts are only logged. Seeking happens once, when the user
        // releases the thumb.
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.d(TAG, "onProgressChanged progress=" + progress);
                LogUtil.d(TAG, "onProgressChanged fromUser=" + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.d(TAG, "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.d(TAG, "onStopTrackingTouch");
                int progress = seekBar.getProgress();
                // Seeks only after a player exists and in play mode. Because the maximum is the
                // duration, progress is milliseconds: 65000 of 90000 shows 01:05.
                if (progress >= 0 && mediaPlayer != null && !TextUtils.isEmpty(playVoiceUrl)) {
                    mediaPlayer.seekTo(progress);
                    // At the very end the supplied total text is shown instead of a computed time,
                    // so both labels match.
                    if (progress >= seekBar.getMax()) {
                        tvPlayCurrentTime.setText(playTotalTime);
                    } else {
                        tvPlayCurrentTime.setText(getTextTime(progress / 1000));
                    }
                    LogUtil.d(TAG, "onStopTrackingTouch progress=" + progress);
                }
            }
        });
    }

    @Override
    protected void getViewOnClick(int viewId) {

        if (viewId == R.id.tv_cancel_RecordPlayDialogActivity) {
            showTips();
        } else if (viewId == R.id.iv_recordMiddle_RecordPlayDialogActivity) { // 点击开始暂停录音
            // Toggles between recording and paused; the very first start is deferred to the
            // permission flow.
            switchRecordStatus();
        } else if (viewId == R.id.tv_recordLeft_RecordPlayDialogActivity) { // 重新录音
            // Re-record flow: after confirmation the current recording is stopped, the counter and
            // path are cleared and the loading overlay is shown; the restart is posted one second
            // later.
            CommonDialog dialog = new CommonDialog(RecordPlayDialogActivity.this, "确定要重新录制语音？");
            dialog.show();
            dialog.setTitleDismiss();
            dialog.setDismiss("取消");
            dialog.setSure("确定");
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                @Override
                public void onClick(View v) {
                    // Only the btn_stockOut button triggers a re-record; any other button leaves
                    // the recording as it is.
                    if (v.getId() == R.id.btn_stockOut) {
                        showLoadingLayout();
                        recordVoiceUrl = "";
                        audioHelper.stopRecord();
                        currentRecordTime = 0;
                        timeHandler.removeCallbacks(timeRunnable);
                        tvCurrentTime.setText("00:00");
                        // Because the restart is posted on timeHandler, onDestroy's
                        // removeCallbacksAndMessages drops it if the activity closes within that
                        // second. onStarted later hides the overlay and restarts the counter.
                        timeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startRecordingUi();
                                audioHelper.startRecord();
                            }
                        }, 1000);
                    }
                }
            });

        } else if (viewId == R.id.tv_recordRight_RecordPlayDialogActivity) { // 完成录音
            // Sends the recorded file path, the label from formatRecordFileName and the counter
            // text (for example "01:05") to subscribers, then closes.
            EventBus.getDefault().post(new EventBusRecordMsg(audioHelper.getFileName(), formatRecordFileName(), tvCurrentTime.getText().toString().trim()));
            finish();
        } else if (viewId == R.id.iv_playRecord_RecordPlayDialogActivity) { // 播放和暂停
            switchPlayStatus();

        }
    }

    /**
     * The views are looked up on every call. dismissLoadingLayout checks for null because
     * onStarted can run without the overlay ever having been shown.
     */
    private void showLoadingLayout() {
        llProgressLoading = (LinearLayout) getViewById(R.id.ll_pb_progress_loading);
        tvMessageLoading = (TextView) getViewById(R.id.tv_message_progress_loading);
        tvMessageLoading.setText("加载中...");
        llProgressLoading.setVisibility(View.VISIBLE);
    }

    private void dismissLoadingLayout() {
        if (llProgressLoading != null) {
            llProgressLoading.setVisibility(View.GONE);
        }
    }

    private void showTips() {
        // A started recording is paused before any decision, so it stops even if the user goes on
        // to keep the dialog open.
        if (IsNullOrEmpty.checkIsStringNotNull(recordVoiceUrl)) {
            audioHelper.pauseRecord();
            pauseView();
        }

        // In record mode, closing asks for confirmation only when a recording path exists; with
        // nothing recorded, or in play mode, the activity finishes at once.
        if (llRecordParent.getVisibility() == View.VISIBLE) { // 录音
            if (!IsNullOrEmpty.checkIsStringNotNull(recordVoiceUrl)) {
                finish();
            } else {
                CommonDialog dialog = new CommonDialog(RecordPlayDialogActivity.this, "有录音未保存，确定取消录音吗？");
                dialog.show();
                dialog.setTitleDismiss();
                dialog.setDismiss("取消");
                dialog.setSure("确定");
                // Unlike the re-record dialog, this one cannot be dismissed by tapping outside or
                // pressing back; a button must be chosen.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_stockOut) {
                            finish();
                        }

                    }
                });
            }
        } else {
            finish();
        }


    }

    /**
     * 开始和暂停
     */
    private void switchRecordStatus() {
        // getRecordStatus() returning true is treated as recording in progress, so this click
        // pauses both the recorder and the counter.
        if (audioHelper.getRecordStatus()) {  // 点击暂停
            audioHelper.pauseRecord();
            pausedRecordingUi();
            timeHandler.removeCallbacks(timeRunnable);
        } else {  // 点击开始录音
            // The hashCode passed to PermissionRecordActivity comes back in
            // EventBusRecordPermission, so only this instance starts recording in
            // onEventMainThread.
            if (currentRecordTime == 0) { // 初次点击时弹出授权界面
                Intent intent = new Intent(this, PermissionRecordActivity.class);
                intent.putExtra(PermissionRecordActivity.PERMISSION_CONTAINER_ID, this.hashCode());
                startActivity(intent);
            } else {
                startRecordingUi();
                audioHelper.startRecord();
            }
        }


    }

    /**
     * 获取文本时间
     *
     * @param time 秒数
     * @return mm:ss 格式的时间
     */
    private String getTextTime(int time) {
        // Splits seconds into zero-padded minutes and seconds: 125 gives "02:05". Minutes are not
        // capped, so 6000 gives "100:00".
        int minute = time / 60;
        int second = time % 60;

        String minuteText, secondText;

        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = minute + "";
        }

        if (second < 10) {
            secondText = "0" + second;
        } else {
            secondText = second + "";
        }

        return minuteText + ":" + secondText;
    }

    /**
     * 录音进行中的界面
     */
    private void startRecordingUi() {
        gifImageView.setVisibility(View.VISIBLE);
        // The cast requires the GifImageView in the layout to hold a GIF drawable. Keeping it in a
        // field lets pausedRecordingUi and onDestroy control the animation.
        waveGifDrawable = (GifDrawable) gifImageView.getDrawable();
        waveGifDrawable.start();
        ivRecordMiddle.setImageResource(R.drawable.icon_luyinzhong);
        tvCurrentTime.setTextColor(getResources().getColor(R.color.color_333333));
        tvStartRecord.setText("录音中，请尽量使用普通话");
        tvStartRecord.setTextColor(getResources().getColor(R.color.color_999999));

    }


    /**
     * 暂停录音的界面
     */
    private void pausedRecordingUi() {
        // A pause can come before any start, such as from onPause, when the drawable has not been
        // fetched yet.
        if (waveGifDrawable != null) {
            waveGifDrawable.pause();
        }
        ivRecordMiddle.setImageResource(R.drawable.icon_yizanting);
        tvStartRecord.setText("已暂停");
        tvStartRecord.setTextColor(getResources().getColor(R.color.color_333333));

    }

    /**
     * 本界面结束录音的界面
     */
    private void stoppedRecordingUi() {

    }


    /**
     * 计时的runnable
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {

            // The check runs before the increment. The tick that reaches 300 shows 05:00 and
            // reschedules once more, then the next tick pauses recording and stops rescheduling,
            // leaving the counter at 300.
            if (currentRecordTime == 300) { // 当前时间为5分钟
                tvCurrentTime.setText(getTextTime(currentRecordTime));
                audioHelper.pauseRecord();
                pausedRecordingUi();
                timeHandler.removeCallbacks(this);
            } else {
                currentRecordTime++;
                tvCurrentTime.setText(getTextTime(currentRecordTime));

                // The re-record and finish buttons stay hidden until at least 3 seconds have been
                // counted.
                if (currentRecordTime >= 3) {
                    tvRecordLeft.setVisibility(View.VISIBLE);
                    tvRecordRight.setVisibility(View.VISIBLE);
                } else {
                    tvRecordLeft.setVisibility(View.GONE);
                    tvRecordRight.setVisibility(View.GONE);
                }

                // Re-posts itself every second; removeCallbacks on pause, re-record or destroy
                // ends the loop.
                timeHandler.postDelayed(this, 1000);

            }

        }
    };

    @Override
    public void handlerMessage(Message msg) {


    }

    /**
     * 当录音已经开始时
     */
    @Override
    public void onStarted() {
        // Posting right away means the first tick runs immediately, so the display shows 00:01 as
        // soon as recording starts.
        dismissLoadingLayout();
        LogUtil.d(TAG, "录音开始了");
        // The path is taken from the helper at start, which turns on the unsaved-recording checks
        // in showTips and onPause.
        recordVoiceUrl = audioHelper.getFileName();
        timeHandler.post(timeRunnable);
    }

    /**
     * 当开始录音出错时
     */
    @Override
    public void onStartedError(Exception e) {
        LogUtil.d(TAG, "录音开始出错");
        e.printStackTrace();
        recordVoiceUrl = "";

    }

    /**
     * 当暂停录音时
     *
     * @param recordFileName 录音的文件
     */
    @Override
    public void onPaused(String recordFileName) {
        // Both fields get the path AudioHelper reports at pause time.
        this.recordFileName = recordFileName;
        recordVoiceUrl = recordFileName;
        LogUtil.d(TAG, "录音暂停 recordFileName=" + this.recordFileName);

    }

    /**
     * 当暂停录音出错时
     */
    @Override
    public void onPauseError(Exception e) {
        recordVoiceUrl = "";
        LogUtil.d(TAG, "录音暂停出错");
        e.printStackTrace();
    }

    @Override
    public void onPlayPrepared(MediaPlayer mediaPlayer) {
        // Starts playback as soon as it is prepared. Removing the poller before posting it ensures
        // only one update loop runs, even if prepare completes more than once.
        mediaPlayer.start();
        dismissLoadingLayout();
        this.mediaPlayer = mediaPlayer;
        totalTime = mediaPlayer.getDuration();
        sbTime.setMax(totalTime);
        playRecordUi();
        timeHandler.removeCallbacks(getPlayDurationRunnable);
        timeHandler.post(getPlayDurationRunnable);
        LogUtil.d(TAG, "准备播放 totalTime=" + totalTime);
    }

    @Override
    public boolean onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
        dismissLoadingLayout();
        LogUtil.d(TAG, "播放出错");
        pausePlayRecordUi();
        timeHandler.removeCallbacks(getPlayDurationRunnable);
        tvPlayCurrentTime.setText("00:00");
        sbTime.setProgress(0);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Shows a plain failure toast when the network is up or the source is local; shows the
        // network dialog only for a web URL while offline.
        if (NetUtils.isNetworkAvailable(RecordPlayDialogActivity.this) || !(playVoiceUrl.startsWith("http")
                || playVoiceUrl.startsWith("https"))) {
            mToast("播放失败！");
        } else {
            showNetWorkTips();
        }
        return false;
    }

    @Override
    public void onSeekCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onPlayCompletion(MediaPlayer mediaPlayer) {
        LogUtil.d(TAG, "播放完成");
        pausePlayRecordUi();
        timeHandler.removeCallbacks(getPlayDurationRunnable);
        // On completion the supplied total text is shown and the bar is filled to the duration.
        tvPlayCurrentTime.setText(playTotalTime);
        sbTime.setProgress(totalTime);
    }


    /**
     * 获取播放进度
     */
    private Runnable getPlayDurationRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 300 ms while the position is below the duration. At or past it, the
            // total is shown and polling stops without rescheduling.
            if (mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                if (position < totalTime) {
                    tvPlayCurrentTime.setText(getTextTime(position / 1000));
                    timeHandler.postDelayed(this, 300);
                    sbTime.setProgress(position);
                } else {
                    tvPlayCurrentTime.setText(playTotalTime);
                    sbTime.setProgress(totalTime);
                }

                LogUtil.d(TAG, "currentPosition=" + position);
            }

        }
    };


    /**
     * 格式化显示的文件名
     */
    private String formatRecordFileName() {
        // Takes the last path segment, drops everything from the first dot and parses the rest as
        // epoch milliseconds. The result is type, two spaces, year/month/day joined by
        // File.separator, two spaces and HH:mm:ss. A non-numeric name makes Long.valueOf throw
        // NumberFormatException.
        String fileName = audioHelper.getFileName();
        if (IsNullOrEmpty.checkIsStringNotNull(fileName)) {
            String[] split = fileName.split(File.separator);
            if (split != null) {
                String name = split[split.length - 1].split("\\.")[0];
                LogUtil.d(TAG, "name=" + name);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date dat = new Date(Long.valueOf(name));
                int year = dat.getYear() + 1900;
                int month = dat.getMonth() + 1;
                int date = dat.getDate();
                return type + "  " + year + File.separator + month + File.separator + date + "  " + sdf.format(dat);
            }
        }
        return "";
    }

    private void switchPlayStatus() {
        // Without a playback source, only a toast is shown.
        if (IsNullOrEmpty.checkIsStringIsNull(playVoiceUrl)) {
            mToast("录音文件不存在！");
            return;
        }

        // With an existing player, the click toggles pause and resume; resuming a web source while
        // offline shows the network dialog instead.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) { // 点击的是暂停
                mediaPlayer.pause();
                pausePlayRecordUi();
                timeHandler.removeCallbacks(getPlayDurationRunnable);
            } else {
                if (!NetUtils.isNetworkAvailable(RecordPlayDialogActivity.this) && (playVoiceUrl.startsWith("http") || playVoiceUrl.startsWith("https"))) {
                    showNetWorkTips();
                } else {
                    mediaPlayer.start();
                    playRecordUi();
                    timeHandler.post(getPlayDurationRunnable);
                }
            }

        } else {
            // With no player yet, preparation is delegated to AudioHelper; the result arrives in
            // onPlayPrepared or onPlayError, and either one hides the loading overlay.
            if (NetUtils.isNetworkAvailable(RecordPlayDialogActivity.this) || !(playVoiceUrl.startsWith("http")
                    || playVoiceUrl.startsWith("https"))) {
                showLoadingLayout();
                audioHelper.preparePlayRecord(this, playVoiceUrl);
            } else {
                showNetWorkTips();
            }
        }

    }

    /**
     * Network-unavailable notice. setDismissHint is called on this dialog only, so it differs from
     * the other CommonDialog uses here.
     */
    private void showNetWorkTips() {
        CommonDialog dialog = new CommonDialog(RecordPlayDialogActivity.this, "当前网络不可用，请检查你的网络设置");
        dialog.show();
        dialog.setTitleDismiss();
        dialog.setDismiss("取消");
        dialog.setSure("我知道了");
        dialog.setDismissHint();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_stockOut) {

                }
            }
        });
    }

    /**
     * 播放的界面
     */
    private void playRecordUi() {
        ivPlayRecord.setImageResource(R.drawable.icon_zanting);
    }

    /**
     * 暂停的界面
     */
    private void pausePlayRecordUi() {
        ivPlayRecord.setImageResource(R.drawable.icon_bofang);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while the activity is in front; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtil.d(TAG, "onResume");

    }


    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Recording is paused when leaving the foreground only if a recording has started. In play
        // mode recordVoiceUrl stays empty, so this branch does not run.
        if (IsNullOrEmpty.checkIsStringNotNull(recordVoiceUrl)) {
            audioHelper.pauseRecord();
            pauseView();
        }


    }

    /**
     * Stops the counter, shows the paused state and also pauses playback if a player is running.
     */
    private void pauseView() {
        audioHelper.pauseRecord();
        timeHandler.removeCallbacks(timeRunnable);
        pausedRecordingUi();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausePlayRecordUi();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler first stops the counter and poller before the player is released.
        timeHandler.removeCallbacksAndMessages(null);
        audioHelper.stopRecord();
        if (waveGifDrawable != null) {
            waveGifDrawable.stop();
        }

        releasePlayer();


        // After this the helper no longer calls back into this activity.
        if (audioHelper != null) {
            audioHelper.removeListener();
            audioHelper = null;
        }

    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            pausePlayRecordUi();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void finish() {
        super.finish();
        LogUtil.d(TAG, "finish");
        // Applies the theme's close animations read in onCreate; called on every finish path.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusRecordPermission event) {
        // Events carrying another container's hashCode are ignored, so several open instances do
        // not all start recording.
        if (event.containerId == this.hashCode()) {
            startRecordingUi();
            audioHelper.startRecord();
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the same pause and confirmation logic as the cancel button.
        showTips();
    }
}
