package unnamed;

import android.os.Handler;

import java.util.List;

/** The totals of several entries, folders counted with their contents. */
final class ListSizeWorker extends SizeCalcWorker {
	ListSizeWorker(PropertiesCallbackHolder holder, List<FtpEntry> entries, Handler callback) {
		super(holder, entries, callback, false);
	}
}
