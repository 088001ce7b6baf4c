package unnamed;

import android.view.View;

/**
 * The import dialog's OK: translate with the chosen option.
 */
final class PositiveClickListener implements View.OnClickListener {
	private final ImportDialog dialog;

	PositiveClickListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.start();
	}
}
