package unnamed;

import android.os.Handler;

import java.util.List;

/**
 * Counts a selection: the items and everything inside them.
 */
final class MultiStatThread extends FolderStatThread {

	MultiStatThread(PropertiesTask task, List<CopyItem> items, Handler handler) {
		super(task, items, handler, true);
	}
}
