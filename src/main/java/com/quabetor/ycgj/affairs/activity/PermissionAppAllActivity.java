/*
 * Asks for phone-state and storage permissions on a screen with no controls of its own. initData
 * resets the stored "PermissionAppAllActivity" value to -1 and hands off to the dispatcher. The
 * dispatcher calls NeedsPermission directly when all the permissions are held, and otherwise asks
 * the system, whose answer returns through onRequestPermissionsResult. Every path posts
 * EventBusAppAllPermission carrying the "type" extra and then finishes.
 */
package com.quabetor.ycgj.affairs.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.base.BaseActivity;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusAppAllPermission;
import com.quabetor.ycgj.component.commonutils.LogUtil;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionUtils;

public class PermissionAppAllActivity extends BaseActivity {
    private static final String TAG = "PermissionAppAllActivit";
    private Intent intent;
    /**
     * Read from the "type" extra, with -1 when it is absent, and echoed in each posted event.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        intent = getIntent();
        type = intent.getIntExtra("type", -1);
        SPUtil.instance().setIntKey("PermissionAppAllActivity", -1);
        PermissionAppAllActivityPermissionsDispatcher.NeedsPermissionWithCheck(this);
    }

    @Override
    protected void getViewOnClick(int id) {

    }

    /**
     * Called by the dispatcher only after all requested permissions are granted. It is
     * package-private so the dispatcher in the same package can reach it. Both branches post the
     * event and finish.
     */
    void NeedsPermission() {
        LogUtil.i(TAG, ",onRequestPermissionsResult: 4444444444444");
        if (this.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new EventBusAppAllPermission(type));
            finish();
        } else {
            EventBus.getDefault().post(new EventBusAppAllPermission(type));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A full grant is handed to the dispatcher, which reaches NeedsPermission. A partial or
        // denied grant posts the event and finishes here instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When every permission was granted, the dispatcher runs NeedsPermission, which posts and
        // finishes; any other result posts and finishes here, so each request reports once.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            PermissionAppAllActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
            return;
        }
        if (this.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new EventBusAppAllPermission(type));
            finish();
        } else {
            EventBus.getDefault().post(new EventBusAppAllPermission(type));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 posts the event before finishing. Any other code finishes without
        // posting.
        if (requestCode == 1) {
            EventBus.getDefault().post(new EventBusAppAllPermission(type));
            finish();
        } else {
            finish();
        }
    }

}
