package unnamed;

import android.os.Handler;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Counts the size, folders and files inside a folder, reporting to the handler every 200 ms and
 * at the end. Links are counted, not followed.
 */
class FolderStatThread extends Thread {
	private final PropertiesTask task;
	private final List<CopyItem> items;
	private final Handler handler;
	private final boolean countItems;
	private long size;
	private long dirs;
	private long files;
	private long lastReport;

	FolderStatThread(PropertiesTask task, CopyItem item, Handler handler) {
		this(task, Collections.singletonList(item), handler, false);
	}

	/**
	 * countItems counts the items themselves too, as for a selection.
	 */
	FolderStatThread(PropertiesTask task, List<CopyItem> items, Handler handler, boolean countItems) {
		this.task = task;
		this.items = items;
		this.handler = handler;
		this.countItems = countItems;
	}

	@Override
	public final void run() {
		for (CopyItem item : items)
			count(new File(item.getPath()), countItems);
		handler.sendMessage(handler.obtainMessage(1, new long[]{size, dirs, files}));
	}

	private void count(File file, boolean self) {
		if (task.cancelled)
			return;
		boolean dir = file.isDirectory() && !FileStreams.isLink(file);
		if (self) {
			if (dir)
				dirs++;
			else {
				files++;
				size += file.length();
			}
		}
		if (System.currentTimeMillis() - lastReport > 200) {
			lastReport = System.currentTimeMillis();
			handler.sendMessage(handler.obtainMessage(0, new long[]{size, dirs, files}));
		}
		File[] children = dir ? file.listFiles() : null;
		if (children != null)
			for (File child : children)
				count(child, true);
	}
}
