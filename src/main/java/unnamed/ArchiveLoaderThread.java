package unnamed;

import android.os.Handler;

/**
 * Opens a RAR as a page off the UI thread, for the pane of the page it is opened from: posts 0
 * with the page, or -1.
 */
class ArchiveLoaderThread extends Thread {
	final ActivityContext<?> context;
	final String path;
	final Handler handler;

	ArchiveLoaderThread(ActivityContext<?> context, String path, Handler handler) {
		this.context = context;
		this.path = path;
		this.handler = handler;
	}

	ActivityContext<?> load() {
		return new ArchiveFolderPage(context.contextHelper, path, context.listView, context.leftPane, context);
	}

	@Override
	public final void run() {
		try {
			handler.sendMessage(handler.obtainMessage(0, load()));
		} catch (Throwable e) {
			ErrorLogger.log(e);
			handler.sendEmptyMessage(-1);
		}
	}
}
