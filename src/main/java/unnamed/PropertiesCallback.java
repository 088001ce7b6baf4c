package unnamed;

import android.os.Handler;
import android.os.Message;

/** Shows a size count's totals: obj is {size, folders, files}. */
final class PropertiesCallback extends Handler {
	final PropertiesCallbackHolder holder;

	PropertiesCallback(PropertiesCallbackHolder holder, byte unused) {
		this.holder = holder;
	}

	@Override
	public final void handleMessage(Message msg) {
		long[] totals = (long[]) msg.obj;
		holder.infoView.updateInfo(totals[0], (int) totals[1], (int) totals[2]);
	}
}
