package unnamed;

import android.content.DialogInterface;

/**
 * After a password reset, leaving the message opens the login form for the new password.
 */
final class CodeDismissListener implements DialogInterface.OnCancelListener {
	private final CodeEntryForm form;

	CodeDismissListener(CodeEntryForm form) {
		this.form = form;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		new LoginForm(form.parent, form.activity, DeviceUtils.getSavedUsername(), DeviceUtils.getDeviceCode());
	}
}
