package unnamed;

import android.view.View;

/** The server dialog's negative button: choose the server's root folder. */
final class StopClickListener implements View.OnClickListener {
	final ContextHelper helper;

	StopClickListener(ContextHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(View v) {
		FtpServerDialog.launchDialog(helper);
	}
}
