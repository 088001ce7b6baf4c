package unnamed;

import android.view.View;

/**
 * The import dialog's refresh button: lists the options again, as the framework may have loaded
 * since.
 */
final class NegativeClickListener implements View.OnClickListener {
	private final ImportDialog dialog;

	NegativeClickListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.load();
	}
}
