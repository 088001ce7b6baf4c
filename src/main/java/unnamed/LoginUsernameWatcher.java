package unnamed;

import android.text.Editable;

/**
 * Clears the login form's user name error once the name changes.
 */
final class LoginUsernameWatcher extends RegisterFieldWatcher {
	private final LoginForm form;

	LoginUsernameWatcher(LoginForm form) {
		this.form = form;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (form.usernameInvalid) {
			form.usernameInvalid = false;
			form.setLayoutError(form.usernameLayout, -1);
		}
	}
}
