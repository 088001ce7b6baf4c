package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
	final AppCompatActivity activity;
	final PermissionCallback callback;

	PermissionDialogListener(AppCompatActivity activity, PermissionCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PermissionHelper.onRationaleResult(activity, callback, which);
	}
}
