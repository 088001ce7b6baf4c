/*
 * Validates a three-field upload form and, once the form is complete, starts uploading its byte
 * data with a progress dialog shown.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

final class UploadFormDialog extends MultiInputDialog {
    final UploadParams params;
    final byte[] data;

    UploadFormDialog(UploadParams value, BaseActivity activity, byte[] theData) {
        super(activity);
        params = value;
        data = theData;
    }

    /**
     * Returns false on every path. A complete form is passed to UploadClient with a UploadFormResultHandler
     * that holds the progress dialog.
     */
    @Override
    protected final boolean validate() {
        // Without a login, a toast appears and, if a helper is present, a login form opens.
        if (!UploadClient.isLoggedIn()) {
            params.activity.showToast(R.string.login_required);
            if (params.host != null)
                new LoginForm(params.host, params.activity);
            return false;
        }
        String description, filename, author;

        description = getEditText(0).getText().toString();
        filename = getEditText(1).getText().toString();
        author = getEditText(2).getText().toString();

        // Fields are checked in order: 0 description, 1 filename, 2 author. The first empty one
        // takes focus.
        if (description.isEmpty()) {
            getEditText(0).requestFocus();
            return false;
        } else if (filename.isEmpty()) {
            getEditText(1).requestFocus();
            return false;
        } else if (author.isEmpty()) {
            getEditText(2).requestFocus();
            return false;
        } else {
            // The progress dialog is shown before the call and handed to UploadFormResultHandler
            // along with this dialog.
            ProgressDialogHelper progressDialog = new ProgressDialogHelper(params.activity, R.string.processing_title).show();
            UploadClient.upload(params.activity, data, description, filename, author, new UploadFormResultHandler(this, progressDialog));
            return false;
        }
    }
}
