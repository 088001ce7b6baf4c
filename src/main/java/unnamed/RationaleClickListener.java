package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

/**
 * The system no longer asks, so closing the dialog leads to the app's settings screen.
 */
final class RationaleClickListener implements DialogInterface.OnDismissListener {
	final AppCompatActivity activity;
	final PermissionCallback callback;

	RationaleClickListener(AppCompatActivity activity, PermissionCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		PermissionHelper.openAppSettings(activity, callback);
	}
}
