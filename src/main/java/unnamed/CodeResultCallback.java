/*
 * Handles the result of verifying the code typed into CodeEntryForm. Each result dismisses the
 * progress dialog and re-enables the verify button. The code is then mapped: -1 to a network
 * error, 0 to success, 2033 to a wrong-code message, anything else to request failed.
 */
package unnamed;

import android.view.View;

import bin.mt.mpro.App;

final class CodeResultCallback implements ResultCallback {
    private final CodeEntryForm form;
    private final ProgressDialogHelper dialog;
    private final View button;

    CodeResultCallback(CodeEntryForm form, ProgressDialogHelper helper, View view) {
        this.form = form;
        dialog = helper;
        button = view;
    }

    @Override
    public final void onResult(int code) {
        ProgressDialogHelper dialog = this.dialog;
        View button = this.button;
        dialog.dismissQuietly();
        button.setEnabled(true);
        switch (code) {
            case -1:
                form.activity.showMessage(R.string.network_error);
                break;
            case 0:
                // On success, a dialog shows the device code. Cancelling it runs
                // CodeDismissListener for the form, and the entry form itself is dismissed right
                // after.
                new DialogBuilder(form.activity).setTitle(R.string.verify_code_hint).setMessage(App.instance.getString(R.string.verify_success_return_message, DeviceUtils.getDeviceCode())).setNegativeButton(R.string.email, null).setOnCancelListener(new CodeDismissListener(form)).show();
                form.dialog.dismiss();
                break;
            case 2033:
                form.activity.showMessage(R.string.wrong_code);
                break;
            default:
                form.activity.showMessage(R.string.request_failed);
        }
    }
}
