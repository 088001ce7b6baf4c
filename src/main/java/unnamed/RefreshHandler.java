package unnamed;

import android.os.Handler;
import android.os.Message;

/** Refreshes the open server dialog, if any. */
final class RefreshHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		StatusRefresher refresher = FtpServerDialog.statusRefresher;
		if (refresher != null) {
			refresher.refresh();
		}
	}
}
