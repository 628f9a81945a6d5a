/*
 * Runs the location-permission flow for PermissionLocationActivity. One entry call checks fine and
 * coarse location together. If both are held, it calls back at once. If a rationale is due, it
 * hands the activity a request object that can be resumed. Otherwise it asks the system directly.
 * The activity must forward the system's answer to onRequestPermissionsResult, which sorts it into
 * granted, denied or never-ask-again callbacks.
 */
package com.quabetor.ycgj.affairs.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/*package*/ final class PermissionLocationActivityPermissionsDispatcher {

    /**
     * Tags this flow's system prompts; the result handler acts only on code 4 and silently ignores
     * any other code it receives.
     */
    private static final int REQUEST_NEEDSPERMISSION = 4;

    /**
     * Both entries must be granted for hasSelfPermissions or verifyPermissions to pass; one held
     * permission alone counts as not granted.
     */
    private static final String[] PERMISSION_NEEDSPERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private PermissionLocationActivityPermissionsDispatcher() {
    }

    /*package*/
    static void NeedsPermissionWithCheck(PermissionLocationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
            target.NeedsPermission();
        } else {
            // A rationale is due after an earlier refusal that did not block further prompts; the
            // activity then chooses to proceed or cancel the wrapped request.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
                target.OnShowRationale(new NeedsPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
            }
        }
    }

    /*package*/
    static void onRequestPermissionsResult(PermissionLocationActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsPermission();
                } else {
                    // After a refusal, no rationale being due means prompts are now blocked, so
                    // the never-ask-again callback runs; otherwise it was a plain denial.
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
         * Held weakly so a pending request does not keep the activity in memory; proceed and
         * cancel both return quietly once it is gone.
         */
        private final WeakReference<PermissionLocationActivity> weakTarget;

        private NeedsPermissionPermissionRequest(PermissionLocationActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionLocationActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
        }

        @Override
        public void cancel() {
            PermissionLocationActivity target = weakTarget.get();
            if (target == null) return;
            target.OnPermissionDenied();
        }
    }
}
