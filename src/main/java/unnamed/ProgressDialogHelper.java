/*
 * Wraps a non-cancelable dialog that shows one line of progress text. show() returns this, so it
 * can be chained right after creation. Every dismiss and message call acts on the single dialog
 * built in the constructor.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;

public final class ProgressDialogHelper {
  public final BaseActivity activity;
  final TextView messageView;
  final AlertDialogHolder dialog;

  public ProgressDialogHelper(BaseActivity activity, int message) {
    this.activity = activity;
    View view = activity.inflate(R.layout.mt_progress);
    this.messageView = (TextView) view.findViewById(R.id.mt_message);
    this.messageView.setText(message);
    this.dialog = new DialogBuilder(activity).setView(view).setNotCancelable().create();
  }

  public final void dismissQuietly() {
    // Only a showing dialog is dismissed, and an IllegalArgumentException thrown by dismiss is
    // ignored.
    if (dialog.isShowing()) {
      try {
        this.dialog.dismiss();
      } catch (IllegalArgumentException ignored) {}
    }
  }

  public final void dismiss() {
    dialog.dismiss();
  }

  public final ProgressDialogHelper show() {
    dialog.show();
    return this;
  }

  public final void setMessageRes(int message) {
    messageView.setText(message);
  }

  public final void setKeyListener(DialogInterface.OnKeyListener listener) {
    dialog.setOnKeyListener(listener);
  }

  /**
   * Lets back cancel the dialog, which then calls listener.
   */
  public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    dialog.setCancelable(true);
    dialog.setOnCancelListener(listener);
  }

  public final void setMessageText(String message) {
    messageView.setText(message);
  }

  /**
   * Safe to call off the UI thread in the sense that isShowing is checked here and checked again
   * inside dismissQuietly once it runs on the UI thread.
   */
  public final void dismissAsync() {
    if (dialog.isShowing()) activity.runOnUiThread(this::dismissQuietly);
  }
}
