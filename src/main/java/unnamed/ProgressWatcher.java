package unnamed;

import bin.mt.editview.EditView;

/**
 * Applies changed display settings to the editor while a progress dialog shows. Line numbers and
 * colours go back to on first, since startSearch only turns settings off.
 */
final class ProgressWatcher extends Thread {
	private final FindReplacePanel panel;
	private final ProgressDialogHelper progress;

	ProgressWatcher(FindReplacePanel panel, ProgressDialogHelper progress) {
		this.panel = panel;
		this.progress = progress;
	}

	@Override
	public final void run() {
		panel.activity.runOnUiThread(() -> {
			EditView view = panel.editView;
			view.config.showLineNumbers = true;
			view.setHighlight(panel.searchText, false);
			panel.searchOptions = null;
			panel.startSearch(panel.searchText, true);
			view.layout.relayout();
			progress.dismissQuietly();
		});
	}
}
