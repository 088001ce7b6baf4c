/*
 * Receives the per-entry callbacks that ExtractThread passes to FileSource.extract. resolveTarget
 * chooses the output file for each entry, or returns null to skip it. onProgress turns byte counts
 * into the per-entry and overall percentages that DirHandler shows. onEntryDone fixes ownership or
 * starts a media scan. bytesDone on the owner adds up the sizes of finished and skipped entries,
 * and the overall bar is (bytesDone + done) * 100 / totalSize. Handler messages are limited to one
 * every 100 ms per kind.
 */
package unnamed;

import bin.mt.mpro.R;

import bin.mt.mpro.App;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

final class ExtractCallback implements ZipExtractListener {
	final ExtractThread parentThread;
	final BlockingTask header;
	final long totalSize;
	private long lastProgressTime;
	private long lastEntryTime;
	ExtractCallback(final ExtractThread thread, final BlockingTask hdr, final long size){
		parentThread = thread;
		header = hdr;
		totalSize = size;
		lastProgressTime = 0;
		lastEntryTime = 0;
	}
	@Override
	public File resolveTarget(final ZipEntry entry, final int index, final int total){
		// Returning null once the dialog is cancelled skips every remaining entry.
		if(parentThread.owner.navigator.cancelled) return null;
		parentThread.owner.statusText = parentThread.owner.activity.contextHelper.getString(R.string.progress_extracting) + "(" + index + "/" + total + ")";
		parentThread.owner.currentName = entry.getName();
		// The 100 ms throttle also moves lastProgressTime forward, so a progress message does not
		// follow right behind the title update.
		if(System.currentTimeMillis() - this.lastEntryTime > 100){
			parentThread.owner.handler.sendEmptyMessage(0);
			this.lastProgressTime = System.currentTimeMillis();
			this.lastEntryTime = this.lastProgressTime;
		}
		// targetDir is joined by plain concatenation, so it has to end in a separator for entries
		// to land inside it.
		File result = new File(parentThread.targetDir + entry.getName());
		// An entry whose canonical path leaves targetDir, such as "../x", is skipped but still
		// counted in bytesDone so the overall bar can still reach 100.
		if(!isInsideTarget(result)){
			parentThread.owner.bytesDone += entry.getSize();
			return null;
		}
		// Only an existing regular file leads to the overwrite question; directories and new files
		// are returned as they are.
		if(entry.isDirectory() || !result.exists()) return result;
		// runAndWait blocks this worker thread until the user answers; cancelling that question
		// cancels the whole extraction.
		if(header.isNotCancelled()){
			header.runAndWait(entry.getName());
			if(header.cancelled){
				parentThread.owner.navigator.cancelled = true;
				return null;
			}
		}
		// existing file: 0 overwrite, 1 skip, 2 save under a new name
		switch(header.choice){
			case 0:{
				break;
			}
			case 1:{
				parentThread.owner.bytesDone += entry.getSize();
				result = null;
				break;
			}
			case 2:{
				result = FileStreams.uniqueFile(result);
				break;
			}
			// An unknown choice is treated like skip.
			default:{
				parentThread.owner.bytesDone += entry.getSize();
				result = null;
				break;
			}
		}
		return result;
	}
	/**
	 * Compares canonical paths and adds a trailing separator to the base, so for base "/a/b" the
	 * path "/a/bc" is rejected while "/a/b/c" is accepted. An IOException counts as outside.
	 */
	private boolean isInsideTarget(final File file){
		try{
			String base = new File(parentThread.targetDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}catch(IOException ex){
			return false;
		}
	}
	@Override
	public final void onProgress(final long done, final long total){
		// total must not be zero, because this is long division. Example: done 512 of total 2048
		// gives 25.
		parentThread.owner.percent = (int)(done * 100 / total);
		// Example: bytesDone 3000, done 1000 and totalSize 8000 give 4000 * 100 / 8000 = 50.
		parentThread.owner.selectedId = (int)((parentThread.owner.bytesDone + done) * 100 / this.totalSize);
		if(System.currentTimeMillis() - this.lastProgressTime > 100){
			parentThread.owner.handler.sendEmptyMessage(1);
			this.lastProgressTime = System.currentTimeMillis();
		}
	}
	@Override
	public final void onEntryDone(final ZipEntry entry, final File output){
		// Directory sizes are left out of bytesDone here, matching onProgress, which only counts
		// file bytes.
		if(!entry.isDirectory()) parentThread.owner.bytesDone += entry.getSize();
		// busy is set by ExtractThread when the selected mount point is in
		// AppSettings.busyFolders; such outputs get mode 666 and owner 0:0 instead of a media
		// scan.
		if(parentThread.owner.busy){
			AppStartup.chmod(output.getPath(), "666");
			AppStartup.chown(output.getPath(), 0, 0);
		}else{
			App.scanFiles(new String[]{output.getPath()});
		}
		String name = entry.getName();
		// Only a top-level directory entry of a root extraction is recorded. For example, "docs/"
		// has its only slash at the end and is added, while "docs/a.txt" returns here.
		if(!parentThread.isRoot || name.indexOf('/') != name.length() - 1) return;
		parentThread.owner.activity.pendingNames.add(output.getName());
	}
	@Override
	public final boolean isCancelled(){
		return parentThread.owner.navigator.cancelled;
	}
	@Override
	public final boolean shouldSkip(final File output){
		// Links and ignored outputs are not written.
		return FileStreams.isLink(output) || FileStreams.isIgnored(output);
	}
	@Override
	public final OutputStream openOutput(final File output) throws IOException{
		return FileStreams.openOutput(output);
	}
}
