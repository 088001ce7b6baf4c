/*
 * Runs on its own thread. It first totals the uncompressed size of the selection so overall
 * progress has a denominator. It then extracts a zip through FileSource.extract, with itself as
 * the listener, or a RAR by looping over the reader's entries. Both paths go through target to
 * pick each output file and through done to count bytes and record names. Status reaches
 * task.handler as 0 (next entry), 1 (progress), 2 (finished), -1 (cancelled), or -2 with an error
 * message.
 */
package unnamed;

import bin.mt.mpro.App;
import bin.mt.mpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Extracts the entries selected on an archive page (zip or RAR) into the folder of the file list
 * in the other pane (ArchiveTask), asking what to do with files that exist there.
 */
final class ArchiveWorker extends Thread implements ZipExtractListener {
	final ArchiveTask task;
	final String prefix;
	final List<? extends FileEntry> selected;
	final BlockingTask prompt;
	private long total, lastUpdate;

	ArchiveWorker(ArchiveTask task) {
		this.task = task;
		String path = task.activity.getPath();
		// The page path without its leading slash, plus "/". For example, "/res/raw" gives
		// "res/raw/", and "/" gives "". It is cut from entry names, so files land relative to the
		// page's folder.
		prefix = path.equals("/") ? "" : path.substring(1) + "/";
		selected = task.activity.getSelectedItems();
		// One prompt serves the whole run.
		prompt = new BlockingTask(task.activity.contextHelper);
	}

	private String nameOf(FileEntry item) {
		return item instanceof FileItem ? ((FileItem) item).zipEntry.getName() : ((RarPageEntry) item).archiveEntry.path;
	}

	private boolean isSelected(String name) {
		// A name counts when it equals a selected name or lies under a selected folder. "a/b/c"
		// matches "a/b/", but "a/bc" does not match the file "a/b", because the lengths differ and
		// "a/b" has no trailing slash.
		for (FileEntry item : selected)
			if (name.startsWith(nameOf(item)) && (name.length() == nameOf(item).length() || nameOf(item).endsWith("/")))
				return true;
		return false;
	}

	@Override
	public final void run() {
		try {
			if (task.activity instanceof ArscResult) {
				FileSource source = ((ArscResult) task.activity).fileSource;
				for (ZipEntry entry : source.entries)
					if (isSelected(entry.getName()))
						total += Math.max(entry.getSize(), 0);
				source.extract(this);
			} else {
				ArchiveReader reader = ((ArchiveFolderPage) task.activity).reader;
				for (ArchiveEntry entry : reader.entries)
					if (isSelected(entry.path))
						total += entry.size();
				for (int i = 0; i < reader.entries.length && !isCancelled(); i++) {
					ArchiveEntry entry = reader.entries[i];
					File output = target(entry.path, entry.size(), i + 1, reader.entries.length);
					if (output == null)
						continue;
					// Folders are only created. An existing link or folder at the output is not
					// written, yet it is still counted as done.
					if (entry.isDirectory())
						output.mkdirs();
					else if (!shouldSkip(output)) {
						output.getParentFile().mkdirs();
						reader.extractTo(entry, output);
					}
					done(entry.isDirectory() ? 0 : entry.size(), output);
				}
			}
			// Any exception ends the whole run with -2 and its message.
			task.handler.sendEmptyMessage(isCancelled() ? -1 : 2);
		} catch (Exception e) {
			task.handler.sendMessage(task.handler.obtainMessage(-2, e.getMessage()));
		}
	}

	/**
	 * The file for an entry of the selection; null to leave it out.
	 */
	private File target(String name, long size, int index, int count) {
		if (isCancelled() || !isSelected(name))
			return null;
		// The index counts over all entries, not just selected ones, so this can read "(7/40)".
		task.statusText = task.activity.getString(R.string.progress_extracting) + "(" + index + "/" + count + ")";
		task.currentName = name;
		task.handler.sendEmptyMessage(0);
		File output = new File(task.job.rootPath + name.substring(prefix.length()));
		try {
			// Both paths end with a separator before the prefix test. An entry that resolves
			// outside the destination, for example through "../", is dropped, and a sibling such
			// as "/dest2" cannot pass for "/dest".
			String base = new File(task.job.rootPath).getCanonicalPath() + File.separator;
			if (!(output.getCanonicalPath() + File.separator).startsWith(base))
				return null;
		} catch (IOException e) {
			return null;
		}
		// Folders and names that do not exist yet need no question.
		if (name.endsWith("/") || !output.exists())
			return output;
		if (prompt.isNotCancelled()) {
			// This thread blocks until the clash is answered. A cancelled prompt stops the whole
			// run through the navigator's flag.
			prompt.runAndWait(output.getName());
			if (prompt.cancelled) {
				task.navigator.cancelled = true;
				return null;
			}
		}
		// an existing file: 0 overwrite, 1 skip, 2 save under a new name
		if (prompt.choice == 2)
			return FileStreams.uniqueFile(output);
		if (prompt.choice == 0)
			return output;
		// A skipped file's size still counts, so the overall percent can reach 100.
		task.writtenBytes += size;
		return null;
	}

	private void done(long size, File output) {
		task.writtenBytes += size;
		String name = output.getPath().substring(task.job.rootPath.length());
		// Only the first component below the destination is recorded, for example "res" for
		// "res/a.png".
		task.job.pendingNames.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
		if (output.isFile())
			App.scanFiles(new String[]{output.getPath()});
	}

	@Override
	public final File resolveTarget(ZipEntry entry, int index, int count) {
		return target(entry.getName(), Math.max(entry.getSize(), 0), index, count);
	}

	@Override
	public final boolean shouldSkip(File output) {
		return FileStreams.isLink(output) || output.isDirectory();
	}

	@Override
	public final OutputStream openOutput(File output) throws IOException {
		return FileStreams.openOutput(output);
	}

	@Override
	public final void onEntryDone(ZipEntry entry, File output) {
		done(entry.isDirectory() ? 0 : Math.max(entry.getSize(), 0), output);
	}

	@Override
	public final void onProgress(long done, long size) {
		// Overall progress adds this entry's bytes to those already written. For example, 300
		// written plus 200 done out of a 1000 total gives 50. total is floored at 1.
		task.filePercent = (int) (done * 100 / size);
		task.overallPercent = (int) ((task.writtenBytes + done) * 100 / Math.max(total, 1));
		// The UI is told at most once every 100 ms.
		if (System.currentTimeMillis() - lastUpdate > 100) {
			task.handler.sendEmptyMessage(1);
			lastUpdate = System.currentTimeMillis();
		}
	}

	@Override
	public final boolean isCancelled() {
		// The same flag that target sets when the prompt is cancelled.
		return task.navigator.cancelled;
	}
}
