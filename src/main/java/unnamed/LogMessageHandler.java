package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * what 0 shows the path in work (obj); what 1 ends: the failures are listed, then obj, the
 * dismiss listener, hears of the end.
 */
final class LogMessageHandler extends Handler {
	private final FileScanner scanner;

	LogMessageHandler(FileScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			scanner.scanDialog.setMessage((String) msg.obj);
			return;
		}
		DialogInterface.OnDismissListener listener = (DialogInterface.OnDismissListener) msg.obj;
		scanner.scanDialog.dismiss();
		if (scanner.failures.length() > 0) {
			scanner.failures.deleteCharAt(scanner.failures.length() - 1);
			scanner.host.contextHelper.newDialogBuilder().setTitle(R.string.scan_done_title).setMessage(scanner.failures.toString())
					.setPositiveButton(R.string.ok, null).setOnDismissListener(listener).show();
		} else {
			scanner.host.contextHelper.showToast(R.string.done);
			listener.onDismiss(null);
		}
	}
}
