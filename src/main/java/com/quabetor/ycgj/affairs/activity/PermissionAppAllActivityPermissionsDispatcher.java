/*
 * Gates NeedsPermission on three permissions. If all are already held it calls NeedsPermission at
 * once. Otherwise it requests them with code 0 and calls NeedsPermission from the result only when
 * every entry is granted.
 */
package com.quabetor.ycgj.affairs.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionAppAllActivityPermissionsDispatcher {
    /**
     * The order of this array is the order used for both the check and the request.
     */
    private static final String[] PERMISSION_NEEDSPERMISSION = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_NEEDSPERMISSION = 0;

    /**
     * Holds only static helpers, so it cannot be instantiated.
     */
    private PermissionAppAllActivityPermissionsDispatcher() {
    }

    static void NeedsPermissionWithCheck(PermissionAppAllActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
            target.NeedsPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
        }
    }

    static void onRequestPermissionsResult(PermissionAppAllActivity target, int requestCode, int[] grantResults) {
        // Results with any request code other than 0, and denials under code 0, are ignored here.
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsPermission();
                }
                break;
            default:
                break;
        }
    }
}
