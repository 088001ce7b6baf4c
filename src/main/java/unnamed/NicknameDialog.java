/*
 * Single-input dialog for a new nickname. onConfirm trims the text and rejects empty or invalid
 * names with a toast, leaving the dialog open. Otherwise it shows progress and calls
 * DeviceUtils.setNickname, whose NicknameCallback closes the dialog on success.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

final class NicknameDialog extends SingleInputDialog {
    final PurchaseMenu owner;

    NicknameDialog(PurchaseMenu menu, BaseActivity activity) {
        super(activity);
        owner = menu;
    }

    @Override
    protected final void onConfirm() {
        // Because of the trim, a name made only of spaces counts as empty.
        String nickname = getText().trim();
        if (nickname.length() == 0) {
            owner.activity.showToast(R.string.nickname_empty);
            return;
        }
        if (!DeviceUtils.isValidNickname(nickname)) {
            owner.activity.showToast(R.string.nickname_bad);
            return;
        }
        ProgressDialogHelper progressDialog = new ProgressDialogHelper(owner.activity, R.string.nickname_saving).show();
        DeviceUtils.setNickname(owner.activity, nickname, new NicknameCallback(this, progressDialog));
    }
}
