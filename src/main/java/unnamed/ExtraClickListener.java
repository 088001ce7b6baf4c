/*
 * A click handler that calls the about controller's checkUpdate with false on each click.
 */
package unnamed;

import android.view.View;

/**
 * Checks for a newer version now.
 */
final class ExtraClickListener implements View.OnClickListener {
	private final AboutController controller;

	ExtraClickListener(AboutController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.checkUpdate(false);
	}
}
