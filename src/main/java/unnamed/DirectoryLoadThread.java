/*
 * Runs in two phases on its own thread and reaches FileBrowser through its handler and shared
 * fields. First it queues each selected item, adding each non-symlink folder's contents through
 * loadDirectory, then sends message 0. Then it copies entries in queue order, updating the
 * counters and sending 2 after each one, and finally sends 1 if cancelled, then 3 or 4.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * FileBrowser's worker: lists the selection, then copies it entry by entry into the other pane's
 * folder. An existing file is put to the user (0 replace, 1 skip, 2 keep both). A failure stops
 * the copy with its message.
 */
final class DirectoryLoadThread extends Thread {
	private final FileBrowser owner;

	DirectoryLoadThread(FileBrowser owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		FileBrowser b = owner;
		String from = b.context.rootPath;
		String to = b.settings.rootPath;
		b.entryAdapter = new CopyQueue(from);
		for (CopyItem item : b.context.getSelectedItems()) {
			b.entryAdapter.add(new CopyEntry(item.name, item.isDirectory(), item.isDirectory() ? 0 : item.size, item.time));
			if (item.isDirectory() && !item.isSymlink())
				b.loadDirectory(from, item.name + "/");
		}
		b.handler.sendEmptyMessage(0);
		BlockingTask conflict = new BlockingTask(b.context.contextHelper);
		FileCopier copier = new FileCopier(b.entryListener);
		b.pathStack.start();
		for (CopyEntry entry : b.entryAdapter.entries) {
			if (b.loadTask.cancelled)
				break;
			b.handler.sendMessage(b.handler.obtainMessage(5, entry.path));
			File target = new File(to + entry.path);
			try {
				if (entry.directory) {
					if (!target.isDirectory() && FileStreams.createDirectory(target) == null)
						throw new IOException(FileStreams.lastError());
				} else {
					if (FileStreams.exists(target)) {
						if (conflict.isNotCancelled()) {
							// runAndWait blocks this thread until the user answers the prompt.
							conflict.runAndWait(entry.path);
							// Cancelling the conflict prompt cancels the whole copy.
							if (conflict.cancelled) {
								b.loadTask.cancelled = true;
								break;
							}
						}
						// When the prompt is not shown, the choice conflict already holds applies
						// as it stands; skip counts the entry as done, with no renamedTo.
						if (conflict.choice == 1) {
							entry.renamedTo = null;
							done(entry);
							continue;
						}
						// Keep both copies to a unique name; replace deletes the old file first.
						if (conflict.choice == 2)
							target = FileStreams.uniqueFile(target);
						else
							FileStreams.delete(target);
					}
					copier.copy(new File(from + entry.path), target, false);
				}
				entry.renamedTo = target.getName();
				// Only top-level entries, with no '/' in the path, add their final name to
				// pendingNames.
				if (entry.path.indexOf('/') < 0)
					b.settings.pendingNames.add(target.getName());
			} catch (IOException e) {
				// The first failure is reported on the handler's thread and stops the loop, so
				// later entries are not copied.
				b.handler.post(() -> b.context.contextHelper.reportError(e));
				break;
			}
			done(entry);
		}
		if (b.loadTask.cancelled)
			b.handler.sendEmptyMessage(1);
		// A cancelled run sends 1 and then 4; otherwise only 3 is sent.
		b.handler.sendEmptyMessage(b.loadTask.cancelled ? 4 : 3);
	}

	/**
	 * Keeps the counters in step for every entry, skipped ones included; folders add 0 bytes.
	 */
	private void done(CopyEntry entry) {
		owner.startTime = 0;
		owner.entryAdapter.doneCount++;
		owner.entryAdapter.doneSize += entry.directory ? 0 : entry.size;
		owner.pathStack.add(entry.directory ? 0 : entry.size);
		owner.handler.sendEmptyMessage(2);
	}
}
