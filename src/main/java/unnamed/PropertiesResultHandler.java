package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the counts of a FolderStatThread: what 0 while counting, what 1 at the end.
 */
final class PropertiesResultHandler extends Handler {
	private final PropertiesTask task;

	PropertiesResultHandler(PropertiesTask task, byte unused) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		long[] counts = (long[]) msg.obj;
		task.propertiesDialog.showStats(counts[0], (int) counts[1], (int) counts[2]);
		if (msg.what == 1)
			task.propertiesDialog.countRow.setVisibility(View.GONE);
	}
}
