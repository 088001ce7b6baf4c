/*
 * Handles the result of an account info request. It always closes the progress dialog first.
 */
package unnamed;

import bin.mt.mpro.R;

final class UserInfoCallback implements ResultCallback {
  private final PurchaseMenu host;
  private final ProgressDialogHelper progress;

  UserInfoCallback(PurchaseMenu host, ProgressDialogHelper progress) {
    this.host = host;
    this.progress = progress;
  }

  @Override
  public final void onResult(int code) {
    progress.dismissQuietly();
    switch (code) {
      // Code 0 refreshes the toolbar title and the menu's name, detail, status, expiry and date
      // views from the stored account.
      case 0:
        host.parent.main.topToolbar.setTitle(DeviceUtils.displayName());
        host.titleView.setText(DeviceUtils.userName());
        host.detailView.setText(DeviceUtils.displayName());
        host.statusView.setText(DeviceUtils.statusText());
        host.expiryView.setText(PurchaseMenu.getExpiryText());
        host.dateView.setText(DeviceUtils.dateFormat.format(DeviceUtils.accountDate()));
        break;
      // -1 only shows a toast and returns early, so observers are not notified.
      case -1:
        host.activity.showToast(R.string.toast_login_server);
        return;
      // Any other code is treated as a lost login: the dialog closes, the account is cleared,
      // FrameworkLoader resets and a LoginForm opens with the user name and an empty password.
      default:
        host.dialog.dismiss();
        DeviceUtils.clearAccount();
        FrameworkLoader.reset();
        host.parent.main.topToolbar.setTitle(R.string.item_account);
        new LoginForm(host.parent, host.activity, DeviceUtils.userName(), "");
        host.activity.showToast(R.string.toast_login_status);
        break;
    }
    // Reached only after code 0 or the logout branch.
    AccountObservers.notifyChanged();
  }
}
