package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The dialog is not cancelable, so that a touch outside keeps the input; back still closes it.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final SingleInputDialog owner;

	DialogKeyListener(SingleInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) return false;
		if (event.getAction() == KeyEvent.ACTION_UP) owner.dialog.dismiss();
		return true;
	}
}
