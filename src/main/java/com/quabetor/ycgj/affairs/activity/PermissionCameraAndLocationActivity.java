/*
 * Asks for camera, storage read/write and both location permissions in one pass, and reports
 * success over EventBus. initView takes the requesting control's id from the Intent and calls
 * PermissionCameraAndLocationActivityPermissionsDispatcher.NeedsPermissionWithCheck. That
 * dispatcher either calls NeedsPermission at once, goes through OnShowRationale, or asks the
 * system with request code 2. It later routes the answer arriving in onRequestPermissionsResult to
 * NeedsPermission, OnNeverAskAgain or OnPermissionDenied. On a full grant an EventBusPermission
 * carrying the id is posted and the screen finishes; otherwise a dialog points the user to the
 * app's settings page.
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
 * 拍照和定位权限申请。
 */
public class PermissionCameraAndLocationActivity extends BaseActivity {
    /**
     * 相机权限申请，该id为申请该权限的控件的id，
     */
    public static String PERMISSION_CONTAINER_ID = "PERMISSION_CONTAINER_ID";
    /**
     * -1 when the launching Intent lacks PERMISSION_CONTAINER_ID; it is posted unchanged in
     * EventBusPermission.
     */
    private int containerId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_camera_location;
    }

    @Override
    protected void getViewOnClick(int id) {

    }

    @Override
    protected void initView() {
        //获取绑定权限的控件id
        containerId = getIntent().getIntExtra(PERMISSION_CONTAINER_ID, -1);
        // When all five permissions are already held, the dispatcher calls NeedsPermission
        // synchronously inside this call, so containerId has to be set beforehand.
        PermissionCameraAndLocationActivityPermissionsDispatcher.NeedsPermissionWithCheck(this);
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards only the request code and grant array; the dispatcher ignores any code other
        // than its own 2.
        PermissionCameraAndLocationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 权限申请（此处可用来申请多种权限）
     */
    @MainThread
    void NeedsPermission() {
        int cameraPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        int storagePermission = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int aflPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int acolPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // These five checks mirror the dispatcher's permission array. Granting only coarse
        // location, for example, fails the test and shows the settings dialog.
        if (
                cameraPermission == PackageManager.PERMISSION_GRANTED &&
                        storagePermission == PackageManager.PERMISSION_GRANTED &&
                        writePermission == PackageManager.PERMISSION_GRANTED &&
                        aflPermission == PackageManager.PERMISSION_GRANTED &&
                        acolPermission == PackageManager.PERMISSION_GRANTED
        ) {
            // Posts the same EventBusPermission type the camera-only screen posts, so only
            // containerId identifies the requester.
            EventBus.getDefault().post(new EventBusPermission(containerId));
            finish();
        } else {
            setPermission();
        }

    }

    void OnShowRationale(PermissionRequest request) {
        // Skips any explanation. proceed() on the dispatcher's request object issues the system
        // prompt with request code 2, or does nothing if this activity has already been collected.
        request.proceed();
    }

    void OnPermissionDenied() {
        // Reached when the user denies but can still be asked again; the screen closes without
        // posting.
        finish();
    }

    /**
     * 当用户选择永不提醒时，会走此方法。
     */
    void OnNeverAskAgain() {
        // The system prompt will not show again, so only the settings route remains.
        setPermission();
    }

    private void setPermission() {
        // The dialog text names camera, storage and location together.
        CommonDialog commonDialog = new CommonDialog(this, "我们需要您的“相机/存储/定位权限”才能正常提供服务。");
        commonDialog.show();
        commonDialog.setDismiss("拒绝");
        commonDialog.setSure("去设置");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // btn_stockOut opens the system app-details page for this package.
                if (id == R.id.btn_stockOut) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                    // Finishes immediately after starting settings, so no result for request code
                    // 1 is handled here.
                    finish();
                } else if (id == R.id.btn_dismiss_CommonDialog) {
                    finish();
                }
            }
        });
        // Cancelling the dialog, for example with Back, ends the screen the same way the refuse
        // button does.
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }
}
