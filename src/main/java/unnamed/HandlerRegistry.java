package unnamed;

import android.os.Handler;

import java.util.ArrayList;

/** The handlers told (message 0) when the FTP server starts or stops. */
public final class HandlerRegistry {
	private static final ArrayList<Handler> handlers = new ArrayList<>();

	public static synchronized void register(Handler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregister(Handler handler) {
		handlers.remove(handler);
	}

	public static synchronized void notifyHandlers() {
		for (Handler handler : handlers) {
			handler.sendEmptyMessage(0);
		}
	}
}
