/*
 * Handles the runtime request for external storage read and write on behalf of
 * PermissionExternalStorageActivity, with request code 3. NeedsPermissionWithCheck calls the
 * activity's NeedsPermission when both are held; otherwise it goes through OnShowRationale or asks
 * the system directly. onRequestPermissionsResult maps the system answer to NeedsPermission on a
 * full grant, OnNeverAskAgain when the system will no longer prompt, or OnPermissionDenied
 * otherwise.
 */
package com.quabetor.ycgj.affairs.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionExternalStorageActivityPermissionsDispatcher {

    /**
     * Results with any other request code hit default and are dropped.
     */
    private static final int REQUEST_NEEDSPERMISSION = 3;

    /**
     * These are the same two permissions the activity rechecks in NeedsPermission.
     */
    private static final String[] PERMISSION_NEEDSPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PermissionExternalStorageActivityPermissionsDispatcher() {
    }

    static void NeedsPermissionWithCheck(@NonNull PermissionExternalStorageActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
            target.NeedsPermission();
        } else {
            // True after an earlier denial that was not marked never ask again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
                target.OnShowRationale(new NeedsPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull PermissionExternalStorageActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSION:
                // Success requires every entry in grantResults to be granted; a single denied
                // entry, such as write storage, sends control to the denial branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsPermission();
                } else {
                    // No rationale after a denial indicates never ask again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
                        target.OnNeverAskAgain();
                    } else {
                        target.OnPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class NeedsPermissionPermissionRequest implements PermissionRequest {
        /**
         * Holds the activity weakly; proceed and cancel do nothing once it has been collected.
         */
        private final WeakReference<PermissionExternalStorageActivity> weakTarget;

        private NeedsPermissionPermissionRequest(PermissionExternalStorageActivity target) {
            this.weakTarget = new WeakReference<PermissionExternalStorageActivity>(target);
        }

        @Override
        public void proceed() {
            PermissionExternalStorageActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
        }

        @Override
        public void cancel() {
            PermissionExternalStorageActivity target = weakTarget.get();
            if (target == null) return;
            target.OnPermissionDenied();
        }
    }
}
