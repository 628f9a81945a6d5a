/*
 * Screen whose only job is to obtain location permission and then close. On start it reads the
 * caller's container id and runs the dispatcher check, and every outcome ends in finish. A grant
 * posts EventBusLocationPermission carrying that id. A plain denial closes silently. A blocked
 * prompt, or a grant that fails the second check, shows a dialog leading to the app's settings
 * page. Permission results must pass through onRequestPermissionsResult to reach the dispatcher.
 */
package com.quabetor.ycgj.affairs.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationPermission;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

/**
 * 个人定位权限管理页面
 */
public class PermissionMyLocationActivity extends BaseActivity {

    /**
     * Intent extra key for the caller's container id; without the extra the id is -1, and that -1
     * is still posted on success.
     */
    public static String PERMISSION_CONTAINER_ID = "PERMISSION_CONTAINER_ID";

    private int containerId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_location;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void getViewOnClick(int viewId) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        containerId = getIntent().getIntExtra(PERMISSION_CONTAINER_ID, -1);
        PermissionMyLocationActivityPermissionsDispatcher.NeedsPermissionWithCheck(this);
    }

    void NeedsPermission() {
        // Checks both permissions again instead of trusting the caller; success is posted only
        // when fine and coarse are both granted, otherwise the settings dialog appears.
        int locationFineSsion = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int locationCoarseSession = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationFineSsion == PackageManager.PERMISSION_GRANTED && locationCoarseSession == PackageManager.PERMISSION_GRANTED) {
            // The event goes out before finish, so subscribers hear of the grant even though this
            // screen closes right after.
            EventBus.getDefault().post(new EventBusLocationPermission(containerId, -1));
            finish();
        } else {
            setPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to the dispatcher
        PermissionMyLocationActivityPermissionsDispatcher.onRequestPermissionsResult(PermissionMyLocationActivity.this, requestCode, grantResults);
    }

    void OnShowRationale(PermissionRequest request) {
        // Proceeds at once with no explanation shown, so a rationale case simply re-issues the
        // system prompt under request code 5.
        request.proceed();
    }

    void OnPermissionDenied() {
        // Closes without posting any event, so callers learn of a denial only by getting no
        // success event.
        finish();
    }

    void OnNeverAskAgain() {
        setPermission();
    }

    private void setPermission() {
        String tips = "我们需要您的“定位权限”才能正常提供服务。";
        final CommonDialog mDialog = new CommonDialog(PermissionMyLocationActivity.this, tips);
        mDialog.show();
        mDialog.setDismiss("拒绝");
        mDialog.setSure("去设置");
        // Confirm opens this app's system details settings and finishes immediately; dismiss,
        // back-press and outside-touch cancellation also finish, so no path posts a success event
        // or leaves the screen waiting.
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
