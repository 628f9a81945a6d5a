/*
 * Runs the location-permission flow for PermissionMyLocationActivity. NeedsPermissionWithCheck
 * calls NeedsPermission straight away when fine and coarse location are both held. Otherwise it
 * either asks the system or passes a resumable request to OnShowRationale, which proceeds
 * immediately. The activity forwards the system's answer to onRequestPermissionsResult, which
 * picks NeedsPermission, OnPermissionDenied or OnNeverAskAgain.
 */
package com.quabetor.ycgj.affairs.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/*package*/ final class PermissionMyLocationActivityPermissionsDispatcher {

    /**
     * Request code 5; a result carrying any other code falls to the default branch and changes
     * nothing.
     */
    private static final int REQUEST_NEEDSPERMISSION = 5;

    /**
     * Checked and requested as one set: any single denial fails the whole check and leads to the
     * refusal branches.
     */
    private static final String[] PERMISSION_NEEDSPERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private PermissionMyLocationActivityPermissionsDispatcher() {
    }

    /*package*/
    static void NeedsPermissionWithCheck(PermissionMyLocationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
            target.NeedsPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
                target.OnShowRationale(new NeedsPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
            }
        }
    }

    /*package*/
    static void onRequestPermissionsResult(PermissionMyLocationActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSION:
                // Passes only when every returned result is a grant; NeedsPermission then
                // re-checks both permissions itself before posting success.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsPermission();
                } else {
                    // No rationale due after a refusal means prompts are blocked, so the activity
                    // shows its settings dialog; a plain refusal just closes it.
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
         * Weak so the pending request never prolongs the activity's life; a collected target makes
         * proceed and cancel no-ops.
         */
        private final WeakReference<PermissionMyLocationActivity> weakTarget;

        private NeedsPermissionPermissionRequest(PermissionMyLocationActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionMyLocationActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
        }

        @Override
        public void cancel() {
            PermissionMyLocationActivity target = weakTarget.get();
            if (target == null) return;
            target.OnPermissionDenied();
        }
    }
}
