/*
 * Button listener that hands its fixed url, with the copied message resource, to the main screen's
 * openLink, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class DocClickListener implements DialogInterface.OnClickListener {
	private final AboutController controller;
	private final String url;

	DocClickListener(AboutController controller, String url) {
		this.controller = controller;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		controller.context.main.openLink(url, R.string.copied);
	}
}
