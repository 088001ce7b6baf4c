/*
 * Works in two stages. execute asks for the compression option in a NameInputDialog, then start
 * runs a background thread that first writes the selected files into the archive's writer and then
 * copies the archive's old entries, skipping those whose names were just written. The thread
 * reports through handler messages and keeps the bytes finished and expected in doneBytes and
 * total. Cancelling or an IOException discards the new archive; otherwise it replaces the old one.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import bin.mt.mpro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds the files selected in a file list (page) to the zip shown in the other pane (target), in
 * the folder that page shows, with the compression chosen; entries of the same names are
 * replaced.
 */
final class AddToArchiveTask extends ZipTask {
	final FileListFragment page;
	final ArscResult target;
	private long total, lastUpdate;

	AddToArchiveTask(FileListFragment page, ArscResult target) {
		super(target, null, null);
		this.page = page;
		this.target = target;
	}

	final void execute() {
		if (!openUp())
			return;
		NameInputDialog input = new NameInputDialog(page.contextHelper, target.path) {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Cancelling the dialog restores the folder's saved mode when one was recorded.
				if (which == DialogInterface.BUTTON_NEGATIVE && savedPath != null)
					AppStartup.chmod(savedPath, savedMode);
			}

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				start(nameSpinner.getSelectedItemPosition());
			}
		};
		// Replacing the positive button's listener lets onClick(View) dismiss the dialog and start
		// the work.
		input.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(input);
	}

	private void start(final int option) {
		// Read before clearSelection, which unmarks every entry and leaves selection mode.
		final List<CopyItem> items = page.getSelectedItems();
		page.clearSelection();
		navigator = new DualProgressPanel(page.contextHelper).setDefaultTitle().setMessage("..").show();
		new Thread(() -> {
			FileSource source = target.fileSource;
			// Target path "/" gives prefix "" and "/res/raw" gives "res/raw/", since zip entry
			// names have no leading slash.
			String prefix = target.getPath().equals("/") ? "" : target.getPath().substring(1) + "/";
			final ArrayList<String> added = new ArrayList<>();
			try {
				ZipWriter writer = source.openWriter();
				writer.setOption(option);
				total = source.totalSize();
				for (CopyItem item : items)
					total += size(new File(item.path));
				for (CopyItem item : items)
					add(writer, source, new File(item.path), prefix + item.name, option, added);
				source.copyEntries(new EntryCopyListener() {
					@Override
					public ZipEntry onEntry(ZipEntry entry, int index, int count) {
						// Names compare lowercased, so an old entry "RES/A.png" is dropped when
						// "res/a.png" was added; its compressed size still counts toward progress.
						if (!added.contains(entry.getName().toLowerCase()))
							return entry;
						doneBytes += entry.getCompressedSize();
						return null;
					}

					@Override
					public void onEntryDone(ZipEntry entry) {
						doneBytes += entry.getCompressedSize();
					}

					@Override
					public void onProgress(long done, long size) {
						progress(done, size);
					}

					@Override
					public boolean isCancelled() {
						return navigator.cancelled;
					}
				});
				// Checked after copying because add and copyEntries stop early when cancelled,
				// leaving a partial result.
				if (navigator.cancelled) {
					source.discard();
					handler.sendEmptyMessage(-1);
					return;
				}
				handler.sendEmptyMessage(3);
				source.replaceArchive();
				if (savedPath != null) {
					AppStartup.chmod(target.path, "666");
					AppStartup.chown(target.path, 0, 0);
				}
				handler.sendEmptyMessage(2);
			} catch (IOException e) {
				source.discard();
				handler.sendMessage(handler.obtainMessage(-2, e.getMessage()));
				if (savedPath != null)
					AppStartup.chmod(savedPath, savedMode);
			}
		}).start();
	}

	private static long size(File file) {
		// Folders add nothing themselves; an unreadable folder, where listFiles gives null, counts
		// as empty.
		long size = file.isDirectory() ? 0 : file.length();
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null)
			for (File child : children)
				size += size(child);
		return size;
	}

	/**
	 * Writes a file, or a folder with all it holds, under name.
	 */
	private void add(ZipWriter writer, FileSource source, File file, String name, int option, ArrayList<String> added) throws IOException {
		if (navigator.cancelled)
			return;
		if (file.isDirectory()) {
			writer.addDirectory(name + "/");
			added.add((name + "/").toLowerCase());
			File[] children = file.listFiles();
			if (children != null)
				for (File child : children)
					add(writer, source, child, name + "/" + child.getName(), option, added);
			return;
		}
		// Counts the directories and files added so far, plus this one.
		statusText = page.getString(R.string.progress_adding) + "(" + (added.size() + 1) + ")";
		currentName = name;
		handler.sendEmptyMessage(0);
		if (option == 6)
			writer.method = ZipCharsetUtil.charsetFor(name);
		try (InputStream in = new FileInputStream(file)) {
			source.write(in, file.length(), file.lastModified(), name, new ZipWriteListener() {
				@Override
				public void onProgress(long done, long size) {
					progress(done, size);
				}

				@Override
				public boolean isCancelled() {
					return navigator.cancelled;
				}
			});
		}
		// Added only after the write, so progress() can add the current file's done bytes on top.
		doneBytes += file.length();
		added.add(name.toLowerCase());
	}

	private void progress(long done, long size) {
		filePercent = (int) (done * 100 / size);
		// The max with 1 avoids dividing by zero when nothing has size; for example doneBytes 500,
		// done 250 and total 1000 give 75.
		overallPercent = (int) ((doneBytes + done) * 100 / Math.max(total, 1));
		// Messages are limited to one per 100 ms so fast progress does not flood the UI thread.
		if (System.currentTimeMillis() - lastUpdate > 100) {
			handler.sendEmptyMessage(1);
			lastUpdate = System.currentTimeMillis();
		}
	}
}
