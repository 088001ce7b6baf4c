/*
 * Runs the FTP-to-local copy in two passes. The first pass scans the selection and its subfolders
 * into a CopyQueue. The second pass writes each queued entry under source.path and resolves name
 * conflicts through a blocking prompt. onPreExecute must run first because the background code
 * reads session.cancelled.
 */
package unnamed;

import java.io.File;
import java.io.OutputStream;
import java.util.Iterator;

final class CopyTask extends AsyncTask {
	final CopyController controller;
	final BlockingTask blocking;
	
	CopyTask(CopyController controller, BlockingTask task) {
		this.controller = controller;
		blocking = task;
	}

	@Override
	protected final void doInBackground() throws Exception {
		CopyController controller = this.controller;
		// Reconnects before scanning, since both passes use host.ftpClient.
		controller.host.reconnectClient();
		controller.progress = new CopyQueue(controller.host.path);
		Iterator srcFiles = controller.host.getSelectedItems().iterator();
		
		while(true) {
			if(!srcFiles.hasNext()) {
				// Message 1 is sent only when the scan ends normally. A cancelled scan breaks out
				// without it.
				controller.handler.sendEmptyMessage(1);
				break;
			}
			
			FtpEntry file = (FtpEntry) srcFiles.next();
			if(controller.session.cancelled) {
				break;
			}
			
			CopyEntry item = new CopyEntry(file.name, file.isDirectory(), file.size, file.lastModified);
			// renamedTo starts as the entry's own path. Any non-null value is later added to
			// source.pendingNames.
			item.renamedTo = item.path;
			controller.progress.add(item);
			if(file.isDirectory()) {
				controller.copyDirectory(file.name + "/");
			}
		}
		
		String oldPath = controller.host.path;
		String sourcePath = controller.source.path;
		
		Iterator items = controller.progress.entries.iterator();
		
		while(items.hasNext()) {
			CopyEntry item = (CopyEntry) items.next();
			if(controller.session.cancelled) {
				break;
			}
			
			controller.handler.sendMessage(controller.handler.obtainMessage(5, 
					item.path));
			// Paths containing a ".." part are never written, but their size and count still
			// advance the progress.
			if(!isWithinFolder(item.path)) {
				controller.progress.doneSize += item.size;
				controller.progress.doneCount++;
				controller.handler.sendEmptyMessage(2);
				continue;
			}
			File dst = new File(sourcePath, item.path);
			
			boolean shouldCopy = true;
			if(FileStreams.exists(dst)) {
				// An existing link at the destination is left as it is and never overwritten.
				if(FileStreams.isLink(dst)) {
					shouldCopy = false;
				} else {
					// runAndWait receives the item path before blocking.choice is read, and an abort
					// ends the whole copy loop.
					if(blocking.isNotCancelled()) {
						blocking.runAndWait(item.path);
						if(blocking.cancelled) {
							break;
						}
					}
					
					// Conflict mode: 0 = replace, 1 = keep existing, 2 = copy under a new name
					switch(blocking.choice) {
						case 0: {
							FileStreams.delete(dst);
							break;
						}
						
						case 1: {
							controller.progress.doneSize += item.size;
							// Clearing renamedTo keeps a skipped entry out of pendingNames.
							item.renamedTo = null;
							shouldCopy = false;
							break;
						}
						
						case 2: {
							dst = FileStreams.uniqueFile(dst);
							// Only entries whose renamedTo is still set, which are the top-level
							// selections, record the new unique name.
							if(item.renamedTo != null)
								item.renamedTo = dst.getName();
							break;
						}
						
						default: {
							// Any other choice skips the entry without adding its size to
							// doneSize.
							shouldCopy = false;
							break;
						}
					}
				}
			}
			
			if(shouldCopy) {
				if(item.directory) {
					FileStreams.createDirectory(dst);
				} else {
					OutputStream os = null;
					try {
						os = FileStreams.openOutput(dst);
						// The callback advances doneSize for each chunk and can stop the transfer
						// on cancel.
						controller.host.ftpClient.write(oldPath + item.path, os, controller.callback);
						StreamCloser.close(os);
						
						if(controller.session.cancelled) {
							// A transfer cancelled midway leaves a partial file, so it is removed.
							FileStreams.delete(dst);
						} else {
							// A negative timestamp means unknown, so the file's own time is kept.
							if(item.lastModified >= 0) {
								dst.setLastModified(item.lastModified);
							}
						}
					} catch(Exception e) {
						// On failure the stream is closed and the partial file deleted, then the
						// error is rethrown to reach onError.
						StreamCloser.close(os);
						FileStreams.delete(dst);
						throw e;
					}
				}
			}
			
			if(item.renamedTo != null) {
				controller.source.pendingNames.add(item.renamedTo);
			}
			
			controller.progress.doneCount++;
			controller.handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Splits on both slash kinds, so "a\..\b" and "a/../b" both return false. A name like "a..b"
	 * passes because only a whole ".." part counts.
	 */
	private static boolean isWithinFolder(String relativePath) {
		for(String part : relativePath.split("[/\\\\]")) {
			if(part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected final void onPreExecute() {
		controller.listener.onStart();
		controller.session = new ProgressDialogHolder(controller.host.contextHelper, 
				FileBrowser.getFileName(controller.host.path), 
				FileBrowser.getFileName(controller.source.path));
		controller.session.setMessageId(R.string.progress_scanning);
		controller.session.dialog.show();
	}
	
	@Override
	protected final void onError(Exception e) {
		// Message 4 clears the selection and refreshes even after an error.
		controller.handler.sendEmptyMessage(4);
		controller.host.contextHelper.reportError(e);
		ErrorLogger.log(e);
	}
	
	@Override
	protected final void onPostExecute() {
		controller.session.setSummary("0 (" + SizeFormatter.format(0) + ")");
		controller.session.setProgress(100);
		// The 200 ms delay lets the completed state show before the listing refreshes.
		controller.handler.sendEmptyMessageDelayed(4, 200);
	}

	@Override
	protected final void onFinally() {
		controller.session.dismissDialog();
		// Clears the running flag whether the task succeeded or failed.
		controller.listener.running = false;
	}
}
