/*
 * Handles key events for a dialog tied to a shared SearchState. The first back press shows a toast
 * and stores its time, and a second press within the window sets the state's cancelled flag.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackPressKeyListener implements DialogInterface.OnKeyListener {
    private final SearchState host;

    BackPressKeyListener(SearchState host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        SearchState s = host;
        // A second back press within two seconds cancels
        if (!s.cancelled && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // With a two-second window, a press 1500 ms after the stored time cancels, while one
            // after 2500 ms only restarts the window. Back presses return true so the dialog does
            // not act on them itself; once cancelled is set, they return false.
            if (System.currentTimeMillis() - s.lastBackPressTime < 2000) {
                s.cancelled = true;
            } else {
                s.activity.showToast(R.string.press_back_to_cancel);
                s.lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }
}
