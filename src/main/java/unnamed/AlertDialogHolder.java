/*
 * Wraps an AlertDialog and forwards each call to it unchanged.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * The dialog DialogBuilder makes. Button views exist only once the dialog has been shown.
 */
public final class AlertDialogHolder {
	/**
	 * Public so callers can reach dialog methods this class does not forward.
	 */
	public final AlertDialog dialog;

	AlertDialogHolder(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public Button getButton(int which) {
		return dialog.getButton(which);
	}

	/**
	 * AlertDialog applies buttons set here only if this runs before show().
	 */
	public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
		dialog.setButton(which, text, listener);
	}

	public void setTitle(int title) {
		dialog.setTitle(title);
	}

	public void setMessage(CharSequence message) {
		dialog.setMessage(message);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
	}

	/**
	 * The dialog keeps one listener of each kind, so a later call replaces the earlier one.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	public View findViewById(int id) {
		return dialog.findViewById(id);
	}

	public Window getWindow() {
		return dialog.getWindow();
	}
}
