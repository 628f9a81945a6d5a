package com.quabetor.ycgj.affairs.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Drives the permission flow for PermissionCameraActivity. PERMISSION_NEEDSPERMISSION
 * must stay in step with the checks in its NeedsPermission.
 */
final class PermissionCameraActivityPermissionsDispatcher {

    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_NEEDSPERMISSION = 1;

    private static final String[] PERMISSION_NEEDSPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PermissionCameraActivityPermissionsDispatcher() {
    }

    static void NeedsPermissionWithCheck(@NonNull PermissionCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
            target.NeedsPermission();
        } else {
            // When a rationale is due, the request is handed to OnShowRationale as a
            // PermissionRequest instead of being made here.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
                target.OnShowRationale(new NeedsPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull PermissionCameraActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSION:
                // Calls NeedsPermission only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsPermission();
                } else {
                    // A denial with no rationale due means the user chose never to be asked again,
                    // so OnNeverAskAgain runs. Any other denial goes to OnPermissionDenied.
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
         * Held weakly so a pending request does not keep a finished activity alive. proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<PermissionCameraActivity> weakTarget;

        private NeedsPermissionPermissionRequest(PermissionCameraActivity target) {
            this.weakTarget = new WeakReference<PermissionCameraActivity>(target);
        }

        @Override
        public void proceed() {
            PermissionCameraActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
        }

        @Override
        public void cancel() {
            PermissionCameraActivity target = weakTarget.get();
            if (target == null) return;
            target.OnPermissionDenied();
        }
    }
}
