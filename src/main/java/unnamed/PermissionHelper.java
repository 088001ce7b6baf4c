/*
 * Checks the storage and phone-state permissions and decides how to ask for any that are missing.
 * checkPermissions records which are granted, collects the missing ones into pendingPermissions,
 * and notes whether a rationale should be shown for each. It then reports success, requests
 * directly on the first attempt, or shows a dialog. The static fields carry this state to
 * onRationaleResult, which re-requests pendingPermissions, so checkPermissions must run before it.
 * openAppSettings opens the system app details screen and then reports denial.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import bin.mt.mpro.R;

public final class PermissionHelper {
    /**
     * Only assigned when something is missing. When both are granted it keeps its old value, which
     * the granted branch never reads.
     */
    private static String[] pendingPermissions;
    /**
     * Static, so only the first check after the class loads goes straight to the system request.
     * Later checks go through the dialogs.
     */
    private static boolean firstRequest = true;
    private static boolean phoneRationale;
    private static boolean phoneGranted;
    private static boolean storageRationale;
    private static boolean storageGranted;

    // A positive button (-1) retries the request; anything else counts as denial.
    static final void onRationaleResult(AppCompatActivity activity, PermissionCallback callback, int result) {
        if (result == -1) {
            PermissionRequester.request(activity, pendingPermissions);
        } else {
            callback.onDenied();
        }

    }

    static final void openAppSettings(AppCompatActivity activity, PermissionCallback callback) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Names the Settings details screen explicitly. If it cannot start, the error is only
        // logged, and the callback hears of denial either way.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
        intent.setData(Uri.parse("package:" + activity.getPackageName()));

        try {
            activity.startActivity(intent);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        callback.onDenied();
    }

    public static void checkPermissions(AppCompatActivity activity, PermissionCallback callback) {
        // A result of 0 counts as granted.
        int storageResult = PermissionChecker.check(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        boolean flag;
        if(storageResult == 0) {
            flag = true;
        } else {
            flag = false;
        }

        storageGranted = flag;
        if(PermissionChecker.check(activity, "android.permission.READ_PHONE_STATE") == 0) {
            flag = true;
        } else {
            flag = false;
        }

        phoneGranted = flag;
        // For example, storage granted with phone not granted leaves only READ_PHONE_STATE
        // pending, and neither granted requests both.
        if(storageGranted) {
            if(!phoneGranted) {
                pendingPermissions = new String[]{"android.permission.READ_PHONE_STATE"};
            }
        } else if(phoneGranted) {
            pendingPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        } else {
            pendingPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        }

        // A rationale is only asked about for a permission that is still missing. A granted one
        // counts as needing none.
        if(storageGranted) {
            flag = false;
        } else {
            flag = PermissionRequester.shouldShowRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        storageRationale = flag;
        if(!phoneGranted && PermissionRequester.shouldShowRationale(activity, "android.permission.READ_PHONE_STATE")) {
            flag = true;
        } else {
            flag = false;
        }

        phoneRationale = flag;
        // Order matters. Both granted leads to onGranted. The first missing case goes straight to
        // the system. No rationale for either shows an info dialog handled on dismiss. Otherwise a
        // dialog routes both buttons to PermissionDialogListener.
        if(storageGranted && phoneGranted) {
            callback.onGranted();
        } else if(firstRequest) {
            firstRequest = false;
            PermissionRequester.request(activity, pendingPermissions);
        } else if(!storageRationale && !phoneRationale) {
            (new DialogBuilder(activity)).setTitle(R.string.permission_denied).setMessage(R.string.message_rationale).setPositiveButton(R.string.ok, null).setOnDismissListener(new RationaleClickListener(activity, callback)).show();
        } else {
            // A single listener serves both the positive and negative buttons of the deny dialog.
            PermissionDialogListener dialogListener = new PermissionDialogListener(activity, callback);
            (new DialogBuilder(activity)).setTitle(R.string.deny_title).setMessage(R.string.message_deny).setPositiveButton(R.string.ok, dialogListener).setNegativeButton(R.string.dismiss, dialogListener).show();
        }

    }
}
