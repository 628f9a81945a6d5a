/*
 * Asks for external storage read and write permission. Once both are held, it posts an
 * EventBusExternalStoragePermission with the requesting control's id and then closes. initData
 * reads the id and starts PermissionExternalStorageActivityPermissionsDispatcher, and system
 * results come back through onRequestPermissionsResult to the same dispatcher. Unlike the camera
 * screens, a plain denial here does not close the screen but opens the settings dialog, and never
 * ask again goes back through NeedsPermission. Each callback logs its name through LogUtil.
 */
package com.quabetor.ycgj.affairs.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.MainThread;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusExternalStoragePermission;
import com.quabetor.ycgj.component.commonutils.LogUtil;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

/**
 * 相册读取权限申请。
 */
public class PermissionExternalStorageActivity extends BaseActivity {

    /**
     * 存储权限申请，该id为申请该权限的控件的id，
     */
    public static String PERMISSION_CONTAINER_ID = "PERMISSION_CONTAINER_ID";
    /**
     * -1 if the Intent has no PERMISSION_CONTAINER_ID extra.
     */
    private int containerId;
    /**
     * Log tag for the callback traces below.
     */
    private static final String TAG = "PermissionExternalStorageActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_storage;
    }

    @Override
    protected void getViewOnClick(int id) {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        containerId = getIntent().getIntExtra(PERMISSION_CONTAINER_ID, -1);
        // The id is assigned first because, when both permissions are already held, the dispatcher
        // calls NeedsPermission inside this call, and NeedsPermission posts the id.
        PermissionExternalStorageActivityPermissionsDispatcher.NeedsPermissionWithCheck(this);
    }

    @Override
    protected void initListener() {

    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher acts only on request code 3; other codes are dropped there.
        PermissionExternalStorageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 权限申请（此处可用来申请多种权限）
     */
    @MainThread
    void NeedsPermission() {
        int storagePermission = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both read and write must be granted; read alone leads to the settings dialog.
        if (storagePermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new EventBusExternalStoragePermission(containerId));
            finish();
        } else {
            setPermission();
        }

    }

    void OnShowRationale(PermissionRequest request) {
       LogUtil.i(TAG, ",OnShowRationale: ");
        // Goes straight to the system prompt; the log line is the only trace of the rationale
        // step.
        request.proceed();
    }

    void OnPermissionDenied() {
        LogUtil.i(TAG, ",OnPermissionDenied: ");
        // An ordinary denial still shows the settings dialog rather than finishing.
        setPermission();
    }


    /**
     * 当用户选择永不提醒时，会走此方法。
     */
    void OnNeverAskAgain() {
        LogUtil.i(TAG, ",OnNeverAskAgain: ");
        // Rechecks instead of opening the dialog directly. With permissions still missing,
        // NeedsPermission ends in setPermission; if they were granted in the meantime, the event
        // is posted instead.
        NeedsPermission();
    }

    private void setPermission() {
        // The dialog text asks for phone storage permission.
        CommonDialog commonDialog = new CommonDialog(this, "我们需要您的“手机存储权限”才能正常提供服务。");
        commonDialog.show();
        commonDialog.setDismiss("拒绝");
        commonDialog.setSure("去设置");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // btn_stockOut leads to this app's details screen in system settings.
                if (id == R.id.btn_stockOut) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                    // Closes at once after launching settings, so changes made there are not
                    // reported by this instance.
                    finish();
                } else if (id == R.id.btn_dismiss_CommonDialog) {
                    finish();
                }
            }
        });
        // Cancelling the dialog also finishes the screen.
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }
}
