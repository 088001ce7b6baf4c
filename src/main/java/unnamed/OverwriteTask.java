package unnamed;

import android.os.Handler;

/**
 * Opens a zip page's archive again off the UI thread, as ArchiveReloadThread does for a RAR page:
 * message 0 done, -1 failed (with the message), 2 still busy after 200 ms.
 */
final class OverwriteTask extends Thread {
	final ArscResult page;
	final Handler handler;
	final FileItem[] entries;

	OverwriteTask(ArscResult page, Handler handler, FileItem[] entries) {
		this.page = page;
		this.handler = handler;
		this.entries = entries;
	}

	@Override
	public final void run() {
		try {
			handler.sendEmptyMessageDelayed(2, 200);
			FileSource old = page.fileSource;
			page.fileSource = page.createFileSource();
			page.lastModified = page.getLastModifiedTime();
			if (old != null)
				old.reader.close();
			handler.removeMessages(2);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			page.entries = entries;
			handler.removeMessages(2);
			handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
		}
	}
}
