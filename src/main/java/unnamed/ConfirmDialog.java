package unnamed;

import bin.mt.mpro.Main;

/**
 * Shows a page's path, which can be edited; OK opens the path in that page.
 */
public final class ConfirmDialog extends SingleInputDialog {
	private final ActivityContext<?> page;

	public ConfirmDialog(Main main, Main activity, ActivityContext<?> page) {
		super(activity);
		this.page = page;
	}

	public ConfirmDialog titleRes(int title) {
		setTitle(title);
		return this;
	}

	public ConfirmDialog text(String text) {
		setText(text);
		return this;
	}

	public ConfirmDialog build() {
		moveCursorToEnd();
		return this;
	}

	@Override
	protected void onConfirm() {
		final String path = getText().trim();
		dialog.dismiss();
		if (path.length() > 0 && !path.equals(page.getPath())) page.openPath(path);
	}
}
