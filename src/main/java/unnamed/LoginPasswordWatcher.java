package unnamed;

import android.text.Editable;

/**
 * Clears the login form's password error once the password changes.
 */
final class LoginPasswordWatcher extends RegisterFieldWatcher {
	private final LoginForm form;

	LoginPasswordWatcher(LoginForm form) {
		this.form = form;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (form.passwordInvalid) {
			form.passwordInvalid = false;
			form.setLayoutError(form.passwordLayout, -1);
		}
	}
}
