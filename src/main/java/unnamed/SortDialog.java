/*
 * Input dialog that searches the page's root folder and everything below it for matching names on
 * a background thread, behind a cancellable progress dialog, then lists the hits. The shared
 * SortConfig carries the query, root, cancel flag and hits between the worker and the UI, so the
 * page keeps the results. showPresets lists them, and a tap opens the chosen file's folder with it
 * marked.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.mpro.Main;

import java.io.File;

/**
 * Searches the page's folder and everything below it for names that match, then lists what it
 * found; a tap on a result opens its folder with it marked.
 */
final class SortDialog extends SingleInputDialog {
	private final FileListFragment page;
	private final SortConfig config;

	SortDialog(FileListFragment page, SortConfig config) {
		super(page.contextHelper.main);
		this.page = page;
		this.config = config;
		setTitle(R.string.menu_sort).setText(config.query).selectAll().show(true);
	}

	@Override
	protected final void onConfirm() {
		String query = getText();
		// Empty text leaves the dialog open and starts nothing.
		if (query.length() == 0)
			return;
		dialog.dismiss();
		SortConfig c = config;
		c.query = query;
		c.root = page.rootPath;
		// Hits and the cancel flag are reset before the thread starts, so an earlier run's results
		// are not shown again.
		c.presets.clear();
		c.cancelled = false;
		AlertDialogHolder progress = page.contextHelper.newDialogBuilder().setTitle(R.string.menu_sort).setMessage(query)
				.setNegativeButton(R.string.cancel, (d, which) -> c.cancelled = true).setNotCancelable().show();
		new Thread(() -> {
			// The worker fills presets, and the list is read on the UI thread only after search
			// returns.
			search(new File(c.root), "");
			Main.postOnUi(() -> {
				progress.dismiss();
				showPresets(page.contextHelper, c, page);
			});
		}).start();
	}

	private void search(File folder, String relative) {
		File[] files = folder.listFiles();
		// listFiles gives null for a folder it cannot read, which is skipped.
		if (files == null)
			return;
		for (File file : files) {
			// Checked per file, so cancel stops the walk soon while the hits found so far are
			// still listed.
			if (config.cancelled)
				return;
			if (config.matches(file.getName()))
				config.presets.add(relative + file.getName());
			// Linked folders are not entered, so a link back up the tree cannot make the walk
			// repeat forever.
			if (file.isDirectory() && !FileStreams.isLink(file))
				search(file, relative + file.getName() + "/");
		}
	}

	static void showPresets(ContextHelper host, SortConfig config, FileListFragment page) {
		if (config.presets.isEmpty()) {
			host.showToast(R.string.files_no_results);
			return;
		}
		String[] items = config.presets.toArray(new String[0]);
		host.newDialogBuilder().setTitle(R.string.menu_sort_presets).setItems(items, (DialogInterface d, int which) -> {
			// The stored root is joined to the relative path, and the parent folder opens with the
			// file's name queued for marking.
			File file = new File(config.root + items[which]);
			page.pendingNames.add(file.getName());
			page.updateSelection(true, file.getParent(), false);
		}).setNegativeButton(R.string.close, null).show();
	}
}
