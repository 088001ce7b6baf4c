package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * The clone dialog's cancel button. The dialog is not at hand here, so it is closed the way the
 * Back key closes it.
 */
final class CloneCancelListener implements View.OnClickListener {
	CloneCancelListener(ActivityContext session) {
	}

	@Override
	public final void onClick(View view) {
		View root = view.getRootView();
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
