/*
 * Reopens an archive page's reader on a background thread and reports through a Handler: message 2
 * after 200 ms unless finished sooner, 0 on success, or -1 with the exception message after
 * putting the old entries back.
 */
package unnamed;

import android.os.Handler;

import bin.mt.mpro.App;

final class ArchiveReloadThread extends Thread {
	final ArchiveFolderPage owner;
	final Handler handler;
    final RarPageEntry[] entries;
    
    ArchiveReloadThread(ArchiveFolderPage owner, Handler handler, RarPageEntry[] entries) {
		super();
		this.owner = owner;
        this.handler = handler;
        this.entries = entries;
    }

    @Override
    public final void run() {
        try {
            handler.sendEmptyMessageDelayed(2, 200);
			ArchiveReader r = owner.reader;
			owner.reader = new ArchiveReader(owner.archiveUri == null ?
												 ZipOpener.open(owner.archiveFile, "r") :
												 ZipOpener.open(owner.archiveUri, App.instance, true));
			// The old reader is closed only after the new one opened, so a failed open leaves it
			// in place.
			r.close();
            handler.removeMessages(2);
            owner.entries = EntryListLoader.load(owner);
            handler.sendEmptyMessage(0);
        } catch(Exception ex) {
            owner.entries = entries;
            handler.removeMessages(2);
            handler.sendMessage(handler.obtainMessage(-1, ex.getMessage()));
        }
    }
}
