package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Main's handler on the UI thread, usable from any thread.
 */
public final class MainLooperHandler extends Handler {
	public MainLooperHandler() {
		super(Looper.getMainLooper());
	}
}
