/*
 * A Runnable that sets a progress dialog's message to the fixed install-in-progress text. It
 * touches a view, so it belongs on the UI thread.
 */
package unnamed;

public final class InstallMessageRunnable implements Runnable {
  private final ProgressDialogHelper view;
  private final int messageRes;

  public InstallMessageRunnable(ProgressDialogHelper view) {
    this.view = view;
    this.messageRes = R.string.mt_install_in_progress;
  }

  public final void run() {
    this.view.messageView.setText(this.messageRes);
  }
}
