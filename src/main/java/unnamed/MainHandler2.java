package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Main's handler on the UI thread, usable from any thread.
 */
public final class MainHandler2 extends Handler {
	public MainHandler2() {
		super(Looper.getMainLooper());
	}
}
