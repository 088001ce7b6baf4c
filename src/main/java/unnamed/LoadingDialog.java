/*
 * Wraps a Toast so that it can be placed at the bottom centre of the screen, shifted by an offset,
 * and then shown or cancelled.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A toast that can be placed at an offset from the bottom centre of the screen.
 */
public final class LoadingDialog {
	private final Toast toast;

	private LoadingDialog(Toast toast) {
		this.toast = toast;
	}

	public static LoadingDialog makeText(Context context, CharSequence text, int duration) {
		return new LoadingDialog(Toast.makeText(context, text, duration));
	}

	public static LoadingDialog makeText(Context context, int text, int duration) {
		return makeText(context, context.getText(text), duration);
	}

	public void setOffset(int x, int y) {
		// x and y offset the toast from the bottom centre.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
	}

	public void setMessage(int text) {
		toast.setText(text);
	}

	public void show() {
		toast.show();
	}

	public void dismiss() {
		// cancel hides the toast if it is showing and stops it from appearing if it has not
		// appeared yet.
		toast.cancel();
	}
}
