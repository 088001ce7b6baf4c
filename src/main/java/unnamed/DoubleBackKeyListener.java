/*
 * Key listener for the search progress dialog. Back presses are consumed, and a second one within
 * two seconds sets the search's finished flag, which the progress callback reports as cancelled.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DoubleBackKeyListener implements DialogInterface.OnKeyListener {
    final DexSearchListener owner;
    long lastBackPressTime;

    DoubleBackKeyListener(DexSearchListener owner) {
        this.owner = owner;
        // Starting at zero puts the first press outside the two-second window, so it only shows
        // the toast.
        lastBackPressTime = 0L;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A second back press within two seconds stops the search
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Other keys and key-ups pass through.
            if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
                owner.finished = true;
            } else {
                owner.editor.showToast(R.string.press_back_to_cancel);
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }
}
