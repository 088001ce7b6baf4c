package bin.mt.mpro;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

/**
 * Records, as "package/class", each window that comes to the front while recording is on. The
 * user enables the service in the system's accessibility settings.
 */
public final class ActivityRecordService extends AccessibilityService {
	public static final ArrayList<String> records = new ArrayList<>();
	public static boolean recording;
	public static boolean connected;

	@Override
	public void onCreate() {
		super.onCreate();
		connected = true;
	}

	@Override
	public void onDestroy() {
		connected = false;
		super.onDestroy();
	}

	@Override
	public void onAccessibilityEvent(final AccessibilityEvent event) {
		if (!recording || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return;
		final String record = event.getPackageName() + "/" + event.getClassName();
		// A window that stays in front may report again; it is one record.
		if (records.isEmpty() || !records.get(records.size() - 1).equals(record)) records.add(record);
	}

	@Override
	public void onInterrupt() {
	}
}
