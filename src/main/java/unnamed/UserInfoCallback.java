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
    PurchaseMenu owner = this.host;
    progress.dismissQuietly();
    switch (code) {
      case 0:
        owner.parent.main.topToolbar.setTitle(DeviceUtils.displayName());
        owner.titleView.setText(DeviceUtils.userName());
        owner.detailView.setText(DeviceUtils.displayName());
        owner.statusView.setText(DeviceUtils.statusText());
        owner.expiryView.setText(PurchaseMenu.getExpiryText());
        owner.dateView.setText(DeviceUtils.dateFormat.format(DeviceUtils.accountDate()));
        break;
      case -1:
        owner.activity.showToast(R.string.toast_login_server);
        return;
      default:
        owner.dialog.dismiss();
        DeviceUtils.clearAccount();
        FrameworkLoader.reset();
        owner.parent.main.topToolbar.setTitle(R.string.item_account);
        new LoginForm(owner.parent, owner.activity, DeviceUtils.userName(), "");
        owner.activity.showToast(R.string.toast_login_status);
        break;
    }
    AccountObservers.notifyChanged();
  }
}
