package unnamed;

import android.os.Handler;

import java.io.File;

/**
 * Extracts one entry of a zip page into its cache folder; posts 0 with the File, or -1 with an
 * error message.
 */
final class ArchiveStarter extends Thread {
	final ArscResult page;
	final FileItem item;
	final Handler handler;

	ArchiveStarter(ArscResult page, FileItem item, Handler handler) {
		this.page = page;
		this.item = item;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			File dir = page.getTempFile();
			dir.mkdirs();
			File out = new File(dir, item.name);
			page.fileSource.extract(item.index, out);
			handler.sendMessage(handler.obtainMessage(0, out));
		} catch (Throwable e) {
			handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
		}
	}
}
