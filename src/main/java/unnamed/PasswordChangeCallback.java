/*
 * Handles the result code of a password change. It always closes the progress dialog and enables
 * the submit button again before acting on the code.
 */
package unnamed;

import android.view.View;

import bin.mt.mpro.R;

final class PasswordChangeCallback implements ResultCallback {
  private final ChangePasswordDialog owner;
  private final ProgressDialogHelper progress;
  private final View button;

  PasswordChangeCallback(ChangePasswordDialog owner, ProgressDialogHelper progress, View button) {
    this.owner = owner;
    this.progress = progress;
    this.button = button;
  }

  @Override
  public final void onResult(int code) {
    progress.dismissQuietly();
    button.setEnabled(true);
    switch (code) {
      // On success the user is logged out: the dialog closes, the stored account is cleared,
      // FrameworkLoader resets, the toolbar title changes and a LoginForm opens with the user name
      // and an empty password.
      case 0:
        owner.activity.showToast(R.string.toast_cpw_okay);
        owner.dialog.dismiss();
        DeviceUtils.clearAccount();
        FrameworkLoader.reset();
        owner.owner.main.topToolbar.setTitle(R.string.item_account);
        new LoginForm(owner.owner, owner.activity, DeviceUtils.userName(), "");
        AccountObservers.notifyChanged();
        break;
      // This code shows the invalid-password toast and moves focus back to the current-password
      // field.
      case 2012:
        owner.activity.showToast(R.string.toast_cpw_invalid);
        owner.firstLayout.getEditText().requestFocus();
        break;
      // -1 only shows the server toast; the dialog stays open for another try.
      case -1:
        owner.activity.showToast(R.string.toast_login_server);
        break;
      default:
        owner.activity.showToast(R.string.toast_cpw_error);
        break;
    }
  }
}
