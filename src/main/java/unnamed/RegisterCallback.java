/*
 * Receives the result code of DeviceUtils.register for RegisterForm. It first dismisses the
 * progress dialog and re-enables the submit view. 0 closes the form and opens LoginForm prefilled
 * with the saved username and the registered password. -1 reports a connection failure. 2001 and
 * 2002 mark the username or email field, the other listed codes show toasts, and any unknown code
 * shows a generic failure.
 */
package unnamed;

import android.view.View;

final class RegisterCallback implements ResultCallback {

    final private RegisterForm form;
    final private ProgressDialogHelper progressDialog;
    final private View submitView;
    /**
     * Holds the password RegisterForm passes in, which LoginForm receives as the saved password.
     */
    final private String login;

    RegisterCallback(RegisterForm owner, ProgressDialogHelper progress, View button, String username) {
        form = owner;
        progressDialog = progress;
        submitView = button;
        login = username;
    }

    @Override
    public final void onResult(int result) {
        progressDialog.dismissQuietly();
        submitView.setEnabled(true);

        if (result == 0) {
            form.activity.showToast(R.string.register_done);
            form.dialog.dismiss();
            // getSavedUsername returns the name RegisterForm.onClick loaded through loadUsername.
            new LoginForm(form.callback, form.activity, DeviceUtils.getSavedUsername(), login);
            return;
        }

        if (result == -1) {
            form.activity.showToast(R.string.connect_failed);
            return;
        }

        switch (result) {
            case 2001:
                // Setting the flag makes UsernameWatcher treat the field as already edited, so the
                // next change refreshes the message.
                form.fieldErrors[0] = true;
                form.setLayoutError(form.usernameLayout, R.string.name_taken);
                break;
            case 2002:
                form.fieldErrors[3] = true;
                form.setLayoutError(form.emailLayout, R.string.email_taken);
                break;
            case 2003:
                form.activity.showToast(R.string.name_or_email_bad);
                break;
            case 2004:
                form.activity.showToast(R.string.register_too_often);
                break;
            case 2005:
                form.activity.showToast(R.string.email_bad);
                break;
            default:
                form.activity.showToast(R.string.register_failed);
                break;
        }
    }
}
