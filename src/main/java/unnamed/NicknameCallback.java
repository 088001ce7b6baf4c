/*
 * Handles the result code of a nickname change. The progress dialog is always dismissed first. 0
 * refreshes detailView and the account header from DeviceUtils.getAuthToken and closes the dialog.
 * -1 reports a connection failure, and any other value reports a failed change while leaving the
 * dialog open.
 */
package unnamed;

final class NicknameCallback implements ResultCallback {

    private final NicknameDialog owner;
    private final ProgressDialogHelper progressDialog;

    NicknameCallback(NicknameDialog dialog, ProgressDialogHelper progress) {
        owner = dialog;
        progressDialog = progress;
    }

    @Override
    public final void onResult(int result) {
        // Ensure the progress dialog is dismissed unconditionally
        progressDialog.dismissQuietly();

        if (result == 0) {
            // The shown name is read back from getAuthToken, not taken from the typed text.
            owner.owner.detailView.setText(DeviceUtils.getAuthToken());
            owner.owner.parent.main.accountView.setUserName(DeviceUtils.getAuthToken());
            owner.dialog.dismiss();
            owner.owner.activity.showToast(R.string.nickname_changed);
            return;
        }
        if (result == -1) {
            owner.owner.activity.showToast(R.string.connect_failed);
            return;
        }
        owner.owner.activity.showToast(R.string.nickname_failed);
    }
}
