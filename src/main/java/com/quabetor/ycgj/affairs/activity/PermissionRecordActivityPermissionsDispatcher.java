/*
 * Runs the record-audio permission flow for PermissionRecordActivity.
 * NeedsRecordPermissionWithCheck calls NeedsRecordPermission right away when RECORD_AUDIO is held.
 * Otherwise it asks the system, or wraps a resumable request for OnShowRecordRationale, which
 * proceeds immediately. The activity forwards the system's answer to onRequestPermissionsResult,
 * which chooses the granted, denied or never-ask-again callback.
 */
package com.quabetor.ycgj.affairs.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/*package*/ final class PermissionRecordActivityPermissionsDispatcher {

    /**
     * Request code 6; any other code reaching the result handler is ignored by the default branch.
     */
    private static final int REQUEST_NEEDSRECORDPERMISSION = 6;

    private static final String[] PERMISSION_NEEDSRECORDPERMISSION = new String[]{"android.permission.RECORD_AUDIO"};

    private PermissionRecordActivityPermissionsDispatcher() {
    }

    /*package*/
    static void NeedsRecordPermissionWithCheck(PermissionRecordActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSRECORDPERMISSION)) {
            target.NeedsRecordPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSRECORDPERMISSION)) {
                target.OnShowRecordRationale(new NeedsRecordPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDSRECORDPERMISSION, REQUEST_NEEDSRECORDPERMISSION);
            }
        }
    }

    /*package*/
    static void onRequestPermissionsResult(PermissionRecordActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSRECORDPERMISSION:
                // A grant still goes through NeedsRecordPermission, which may re-check and show
                // the settings dialog on some brands.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsRecordPermission();
                } else {
                    // After a refusal with no rationale due, prompts are blocked, so the activity
                    // offers its settings dialog; otherwise the refusal just closes the screen.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSRECORDPERMISSION)) {
                        target.OnNeverRecordAskAgain();
                    } else {
                        target.OnPermissionRecordDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class NeedsRecordPermissionPermissionRequest implements PermissionRequest {

        /**
         * Weakly held so a pending request does not keep the activity alive; once it is collected,
         * proceed and cancel return without acting.
         */
        private final WeakReference<PermissionRecordActivity> weakTarget;

        private NeedsRecordPermissionPermissionRequest(PermissionRecordActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionRecordActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSRECORDPERMISSION, REQUEST_NEEDSRECORDPERMISSION);
        }

        @Override
        public void cancel() {
            PermissionRecordActivity target = weakTarget.get();
            if (target == null) return;
            target.OnPermissionRecordDenied();
        }
    }
}
