/*
 * Handles the result of asking for a verification code for CodeEntryForm's email. The progress
 * dialog is always dismissed. The send button stays disabled only after a success (0), so the user
 * can retry after any failure. Each other code maps to its own message, with unknown codes shown
 * as request failed.
 */
package unnamed;

import android.view.View;

final class SendCodeCallback implements ResultCallback {
    private final CodeEntryForm form;
    private final ProgressDialogHelper dialog;
    private final View button;

    SendCodeCallback(CodeEntryForm form, ProgressDialogHelper helper, View view) {
        this.form = form;
        dialog = helper;
        button = view;
    }

    @Override
    public final void onResult(int code) {
        ProgressDialogHelper dialog = this.dialog;
        View button = this.button;

        dialog.dismissQuietly();
        button.setEnabled(code != 0);
        switch (code) {
            case -1:
                form.activity.showMessage(R.string.network_error);
                break;
            case 0:
                // After a successful send, focus moves to the code field ready for the verify
                // step.
                form.codeLayout.getEditText().requestFocus();
                form.activity.showMessage(R.string.verify_code_hint, R.string.pin_registered_message);
                break;
            case 2030:
                form.activity.showMessage(R.string.email_missing);
                break;
            case 2031:
                form.activity.showMessage(R.string.purchase_code_used);
                break;
            case 2034:
                // For 2034, the entry form is closed first and then an account_online notice is
                // shown.
                form.dialog.dismiss();
                form.activity.showMessage(R.string.notice, R.string.account_online);
                break;
            default:
                form.activity.showMessage(R.string.request_failed);
        }
    }
}
