/*
 * Completes a registration request started from RegisterFormController.onClick. It dismisses the
 * progress dialog and re-enables the submit button on every result, then maps the result code to
 * feedback on the form.
 */
package unnamed;

import android.view.View;

import bin.mt.mpro.R;

final class RegisterResultCallback implements ResultCallback {
    final private RegisterFormController form;
    final private View button;
    final private ProgressDialogHelper progress;

    RegisterResultCallback(RegisterFormController form, ProgressDialogHelper progress, View button) {
        this.form = form;
        this.progress = progress;
        this.button = button;
    }

    @Override
    public final void onResult(int result) {
        progress.dismissQuietly();
        button.setEnabled(true);
        // 0 reports success, refreshes the info text and closes the form dialog. 2002 flags the
        // email field (index 1) with the same error as the client-side check. 2012 reports the
        // number as registered and focuses the phone field. -1 is a network error, and any other
        // code is unexpected.
        switch (result) {
            case 0:
                form.activity.showMessage(R.string.message_success);
                form.infoView.setText(DeviceUtils.getInfoText());
                form.dialog.dismiss();
                break;
            case 2002:
                form.errorFlags[1] = true;
                form.showError(form.passwordLayout, R.string.err_invalid_password_inmail);
                break;
            case 2012:
                form.activity.showMessage(R.string.err_invalid_number_registered);
                form.phoneLayout.getEditText().requestFocus();
                break;
            case -1:
                form.activity.showMessage(R.string.err_network);
                break;
            default:
                form.activity.showMessage(R.string.err_unexpected);
                break;
        }

    }
}
