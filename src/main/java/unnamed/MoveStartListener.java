/*
 * Starts a move once the dialog is confirmed. It fills the shared FileTransferTask with both
 * panes' selection info, a copier and a progress panel, then moves the selected entries on a
 * worker thread that ends by sending message 4 to the UI handler.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Starts a move: the selection goes entry by entry into the other pane's folder.
 */
final class MoveStartListener implements DialogInterface.OnClickListener {
	private final FileTransferTask task;

	MoveStartListener(FileTransferTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FileTransferTask t = task;
		t.sourceMode = t.sourcePanel.getSelectedInfo();
		t.targetMode = t.targetPanel.getSelectedInfo();
		t.task = new BlockingTask(t.sourcePanel.contextHelper);
		t.copier = new FileCopier(t.progressListener);
		t.progressPanel = new DualProgressPanel(t.sourcePanel.contextHelper).setTitle(t.sourcePanel.contextHelper.getString(R.string.menu_move)).setMessage("..").show();
		// The selection is copied so the worker walks a fixed list, and its size becomes the total
		// for the progress ratio.
		ArrayList<CopyItem> items = new ArrayList<>(t.sourcePanel.getSelectedItems());
		t.totalCount = items.size();
		new Thread(() -> {
			ArrayList<String> names = new ArrayList<>();
			try {
				for (CopyItem item : items) {
					// A symlink to a folder is moved as a single entry rather than walked as a
					// folder; a null name is left out of the moved list.
					String name = t.moveEntry(item.name, item.isDirectory() && !item.isSymlink());
					if (name != null)
						names.add(name);
					// Cancel is checked only after each entry, so the entry in progress finishes
					// first.
					if (t.progressPanel.cancelled)
						break;
				}
			} catch (Exception e) {
				// An error ends the loop, but message 4 still goes out with the names moved so
				// far.
				t.uiHandler.post(() -> t.sourcePanel.contextHelper.reportError(e));
			}
			t.uiHandler.sendMessage(t.uiHandler.obtainMessage(4, names));
		}).start();
	}
}
