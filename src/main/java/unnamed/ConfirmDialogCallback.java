/*
 * Handles the result code of a login request: the progress dialog closes and the button comes back
 * on before any code is looked at, so every outcome allows another try. Code 0 saves the prefs,
 * closes the form and resets the loader and account observers; -1 and unknown codes show a toast;
 * two codes mark a form field invalid.
 */
package unnamed;

import android.view.View;

import bin.mt.mpro.App;

/**
 * The end of a login. Success keeps the user name and binds the login to this device.
 */
final class ConfirmDialogCallback implements ResultCallback {
	private final LoginForm form;
	private final ProgressDialogHelper progress;
	private final View button;

	ConfirmDialogCallback(LoginForm form, ProgressDialogHelper progress, View button) {
		this.form = form;
		this.progress = progress;
		this.button = button;
	}

	@Override
	public void onResult(int code) {
		progress.dismissQuietly();
		button.setEnabled(true);
		switch (code) {
			case 0:
				// Both keys go into one edit, and the form closes only after they are saved.
				App.prefs.edit().putString(LoginForm.userNameKey, DeviceUtils.getSavedUsername())
						.putString(LoginForm.machineKeyName, LoginForm.getDeviceId()).save();
				form.dialog.dismiss();
				FrameworkLoader.reset();
				AccountObservers.notifyChanged();
				break;
			case -1:
				form.activity.showToast(R.string.connect_failed);
				break;
			case 2011:
				// The invalid flag is set along with the field's error text.
				form.usernameInvalid = true;
				form.setLayoutError(form.usernameLayout, R.string.account_no_user);
				break;
			case 2012:
				form.passwordInvalid = true;
				form.setLayoutError(form.passwordLayout, R.string.error_password);
				break;
			default:
				form.activity.showToast(R.string.login_failed);
		}
	}
}
