/*
 * Screen whose only job is to obtain the record-audio permission and then close. initView reads
 * the caller's container id and starts the dispatcher check, and every outcome ends in finish. A
 * grant posts EventBusRecordPermission with that id. A plain denial closes silently. A blocked
 * prompt, a failed second check or a failed brand-specific probe shows a dialog linking to the
 * app's settings page. recordTips is the single message shown in every one of these dialogs.
 */
package com.quabetor.ycgj.affairs.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusRecordPermission;
import com.quabetor.ycgj.affairs.utils.CheckPermissionUtils;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

/**
 * 录音权限管理页面
 */
public class PermissionRecordActivity extends BaseActivity {

    /**
     * Intent extra key; a missing extra leaves containerId at -1, which is still posted on
     * success.
     */
    public static String PERMISSION_CONTAINER_ID = "PERMISSION_CONTAINER_ID";

    private int containerId;
    private String recordTips = "我们需要您的“录音权限”才能正常提供服务。";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_record;
    }

    @Override
    protected void initView() {
        containerId = getIntent().getIntExtra(PERMISSION_CONTAINER_ID, -1);
        PermissionRecordActivityPermissionsDispatcher.NeedsRecordPermissionWithCheck(this);
    }

    @Override
    protected void getViewOnClick(int viewId) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    void NeedsRecordPermission() {

        // Smartisan devices may report the permission as granted without actually allowing recording
        if (Build.BRAND.contains("SMARTISAN")) {
            if (!CheckPermissionUtils.getinstance().isHasAudioRecordingPermission(this)) {
                setPermission(recordTips);
                return;
            }
        }

        // Runs on every device, including after a passed probe; a grant posts the event and
        // closes, anything else falls back to the settings dialog.
        int recordSession = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (recordSession == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new EventBusRecordPermission(containerId));
            finish();
        } else {
            setPermission(recordTips);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to the dispatcher
        PermissionRecordActivityPermissionsDispatcher.onRequestPermissionsResult(PermissionRecordActivity.this, requestCode, grantResults);
    }

    void OnShowRecordRationale(PermissionRequest request) {
        // Proceeds at once without an explanation, so a rationale case just re-issues the system
        // prompt under request code 6.
        request.proceed();
    }

    void OnPermissionRecordDenied() {
        // Closes without posting, so the caller sees a denial only as the absence of a success
        // event.
        finish();
    }

    void OnNeverRecordAskAgain() {
        setPermission(recordTips);
    }

    /**
     * Confirm opens this app's system details settings and finishes at once; dismiss and any
     * cancellation also finish, so the dialog never hands control back to the permission flow.
     */
    private void setPermission(String tips) {
        final CommonDialog mDialog = new CommonDialog(PermissionRecordActivity.this, tips);
        mDialog.show();
        mDialog.setDismiss("拒绝");
        mDialog.setSure("去设置");
        mDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_stockOut: // 确定
                        Intent appIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(appIntent, 1);
                        finish();
                        break;
                    case R.id.btn_dismiss_CommonDialog:// 取消
                        finish();
                        break;
                }
            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

}
