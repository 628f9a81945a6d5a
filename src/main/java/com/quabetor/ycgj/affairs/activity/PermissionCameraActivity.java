/*
 * Runs as a short-lived screen that obtains camera plus external storage read and write permission
 * and reports success over EventBus. initView reads the requesting control's id from the launching
 * Intent and hands off to PermissionCameraActivityPermissionsDispatcher. System permission results
 * arriving in onRequestPermissionsResult go to that same dispatcher. NeedsPermission posts an
 * EventBusPermission carrying the id and closes the screen only when all three permissions are
 * granted. Otherwise it shows a dialog that offers the app's system settings page.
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
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusPermission;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

/**
 * 拍照权限申请。
 */
public class PermissionCameraActivity extends BaseActivity {
    /**
     * 相机权限申请，该id为申请该权限的控件的id，
     */
    public static String PERMISSION_CONTAINER_ID = "PERMISSION_CONTAINER_ID";
    /**
     * Id of the control that asked for the permission, read from the launching Intent under
     * PERMISSION_CONTAINER_ID. It stays -1 when the extra is absent and is echoed back unchanged
     * in EventBusPermission.
     */
    private int containerId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_camera;
    }

    @Override
    protected void getViewOnClick(int id) {

    }

    @Override
    protected void initView() {
        //获取绑定权限的控件id
        containerId = getIntent().getIntExtra(PERMISSION_CONTAINER_ID, -1);
        // containerId is assigned before this call because the grant path in NeedsPermission posts
        // it.
        PermissionCameraActivityPermissionsDispatcher.NeedsPermissionWithCheck(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The superclass runs first, then the request code and grant array are forwarded to the
        // dispatcher; the permission names are not passed on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCameraActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 权限申请（此处可用来申请多种权限）
     */
    @MainThread
    void NeedsPermission() {
        int cameraPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        int storagePermission = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // All three must be granted. If camera is granted but write storage is not, for example,
        // no event is posted and the settings dialog appears.
        if (cameraPermission == PackageManager.PERMISSION_GRANTED &&
                storagePermission == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new EventBusPermission(containerId));
            // Closes the screen right after posting so it does not stay on top of the caller.
            finish();
        } else {
            setPermission();
        }

    }

    void OnShowRationale(PermissionRequest request) {
        // Continues straight to the system prompt without showing any explanation first.
        request.proceed();
    }

    void OnPermissionDenied() {
        // A plain denial only closes the screen; nothing is posted, so the caller receives no
        // event.
        finish();
    }

    /**
     * 当用户选择永不提醒时，会走此方法。
     */
    void OnNeverAskAgain() {
        // The system prompt will no longer appear, so the settings page offered by setPermission
        // is the only way left to grant.
        setPermission();
    }

    private void setPermission() {
        CommonDialog commonDialog = new CommonDialog(this, "我们需要您的“相机和存储权限”才能正常提供服务。");
        commonDialog.show();
        commonDialog.setDismiss("拒绝");
        commonDialog.setSure("去设置");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The button with id btn_stockOut opens this app's details page in system
                // settings; the "package" URI built from getPackageName selects the app.
                if (id == R.id.btn_stockOut) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                    // Finishes as soon as settings open, so whatever the user changes there is not
                    // reported by this screen.
                    finish();
                } else if (id == R.id.btn_dismiss_CommonDialog) {
                    finish();
                }
            }
        });
        // Cancelling the dialog, for example with the Back key, closes the screen just as the
        // refuse button does.
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

}
