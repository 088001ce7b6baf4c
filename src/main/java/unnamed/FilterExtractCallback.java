/*
 * Filters and tracks the entries that ZipEntryThread copies from the old archive after writing the
 * new one. onEntry drops entries whose lowercased name is in names, and drops all entries once
 * cancelled. onProgress and onEntryDone count compressed sizes into owner.doneBytes and derive
 * filePercent and overallPercent from them. Status and progress messages are each limited to one
 * every 100 ms.
 */
package unnamed;

import bin.mt.mpro.R;

import java.util.ArrayList;

final class FilterExtractCallback implements EntryCopyListener {
	final ZipEntryThread parentThread;
	final ArrayList names;
	final long totalSize;
	private long lastProgressTime;
	private long lastEntryTime;
	FilterExtractCallback(final ZipEntryThread thread, final ArrayList preserved, final long size){
		parentThread = thread;
		names = preserved;
		totalSize = size;
		lastProgressTime = 0;
		lastEntryTime = 0;
	}
	@Override
	public ZipEntry onEntry(final ZipEntry entry, final int index, final int total){
		// names holds lowercased names, so "Res/A.png" is dropped when "res/a.png" was just
		// written.
		if(parentThread.owner.navigator.cancelled || names.contains(entry.getName().toLowerCase())){
			// Dropped entries are still counted so that overallPercent keeps pace with the total.
			parentThread.owner.doneBytes += entry.getCompressedSize();
			return null;
		}
		parentThread.owner.statusText = parentThread.owner.activity.contextHelper.getString(R.string.progress_copying) + "(" + index + "/" + total + ")";
		parentThread.owner.currentName = entry.getName();
		if(System.currentTimeMillis() - this.lastEntryTime > 100){
			parentThread.owner.handler.sendEmptyMessage(0);
			this.lastProgressTime = System.currentTimeMillis();
			this.lastEntryTime = this.lastProgressTime;
		}
		return entry;
	}
	@Override
	public final void onProgress(final long done, final long total){
		parentThread.owner.filePercent = (int)(done * 100 / total);
		// Example: doneBytes 600 plus done 150 over a totalSize of 1500 gives 50.
		parentThread.owner.overallPercent = (int)((parentThread.owner.doneBytes + done) * 100 / this.totalSize);
		if(System.currentTimeMillis() - this.lastProgressTime > 100){
			parentThread.owner.handler.sendEmptyMessage(1);
			this.lastProgressTime = System.currentTimeMillis();
		}
	}
	@Override
	public final void onEntryDone(final ZipEntry entry){
		// Compressed sizes are counted here because totalSize comes from existing.totalSize() and
		// is measured the same way.
		if(!entry.isDirectory()) parentThread.owner.doneBytes += entry.getCompressedSize();
	}
	@Override
	public final boolean isCancelled(){
		return parentThread.owner.navigator.cancelled;
	}
}
