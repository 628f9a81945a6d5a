/*
 * Gets fine and coarse location permission, then reports back over EventBus in a form chosen by
 * the launching Intent's "type" extra. initData stores the Intent, reads type and the requesting
 * control's id, and starts PermissionLocationActivityPermissionsDispatcher. Permission results are
 * forwarded from onRequestPermissionsResult to the same dispatcher. When both permissions are
 * held, NeedsPermission posts either an EventBusLocationTwoPermission with coordinates and address
 * (type 1) or an EventBusLocationPermission (type 2 or 3), then finishes. Missing permissions lead
 * to the settings dialog.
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

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.dialog.CommonDialog;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusLocationTwoPermission;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

/**
 * 定位权限申请。
 */
public class PermissionLocationActivity extends BaseActivity {

    /**
     * 定位权限申请，该id为申请该权限的控件的id，
     */
    public static String PERMISSION_CONTAINER_ID = "PERMISSION_CONTAINER_ID";
    /**
     * -1 when there is no PERMISSION_CONTAINER_ID extra.
     */
    private int containerId;

    /**
     * Built only for type 1 with an accepted address; it is kept as a field and tested for null
     * before posting.
     */
    private EventBusLocationTwoPermission eventBusLocationTwoPermission;

    /**
     * Selects the event posted on success: 1, 2 or 3. It is -1 when the extra is absent, and then
     * nothing is posted.
     */
    private int type;

    /**
     * The launching Intent, kept for the lat, lng and address extras read in NeedsPermission.
     */
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_location;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        intent = getIntent();
        type = intent.getIntExtra("type", -1);
        containerId = getIntent().getIntExtra(PERMISSION_CONTAINER_ID, -1);
        // type, intent and containerId are set before the check starts because NeedsPermission
        // reads all three.
        PermissionLocationActivityPermissionsDispatcher.NeedsPermissionWithCheck(this);
    }

    @Override
    protected void getViewOnClick(int id) {

    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results reach the dispatcher; the permissions array is
        // not forwarded.
        PermissionLocationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 权限申请
     */
    void NeedsPermission() {
        int afl = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int acol = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse location must be granted.
        if (afl == PackageManager.PERMISSION_GRANTED && acol == PackageManager.PERMISSION_GRANTED) {
            if (type == 1) {
                // lat and lng pass through as strings without parsing, and are null when their
                // extras are missing.
                String lat = intent.getStringExtra("lat");
                String lng = intent.getStringExtra("lng");
                String address =intent.getStringExtra("address");
                //得到地址
                if(IsNullOrEmpty.checkIsStringNotNull(address)){
                    eventBusLocationTwoPermission=new EventBusLocationTwoPermission(containerId,lat,lng,address);
                    // index is set to 1 on every event built here.
                    eventBusLocationTwoPermission.index = 1;
                }
                if(eventBusLocationTwoPermission!=null&&type==1)
                EventBus.getDefault().post(eventBusLocationTwoPermission);
            } else if (type == 2 || type == 3) {
                // Types 2 and 3 carry the type value along with containerId; any other type posts
                // nothing.
                EventBus.getDefault().post(new EventBusLocationPermission(containerId, type));
            }
            // Finishes whether or not an event was posted.
            finish();
        } else {
            setPermission();
        }
    }

    void OnShowRationale(PermissionRequest request) {
        // Goes straight on to the system prompt without an explanation step.
        request.proceed();
    }

    void OnPermissionDenied() {
        // A plain denial closes the screen without posting.
        finish();
    }

    void OnNeverAskAgain() {
        // The system will not prompt again, so only the settings dialog is left.
        setPermission();
    }

    private void setPermission() {
        // The dialog text asks for location permission.
        CommonDialog commonDialog = new CommonDialog(this, "我们需要您的“定位权限”才能正常提供服务。");
        commonDialog.show();
        commonDialog.setDismiss("拒绝");
        commonDialog.setSure("去设置");
        commonDialog.setOnHintDialogListener(new CommonDialog.HintDialogListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_stockOut) {
                    // This local intent shadows the field; the launching Intent stored in the
                    // field is unaffected.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                    // Finishes immediately after starting settings; nothing changed there is
                    // reported by this screen.
                    finish();
                } else if (id == R.id.btn_dismiss_CommonDialog) {
                    finish();
                }
            }
        });
        // Dismissing the dialog by cancelling ends the screen as the refuse button does.
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

}
