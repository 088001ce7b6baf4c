package unnamed;

import android.content.DialogInterface;

/** The FTP pane's properties dialog; closing it stops the size count. */
final class PropertiesCallbackHolder implements FileInfoListener, DialogInterface.OnDismissListener {
	final FtpFileList list;
	FileInfoView infoView;
	private volatile boolean dismissed;

	PropertiesCallbackHolder(FtpFileList list) {
		this.list = list;
	}

	@Override
	public final boolean isCancelled() {
		return dismissed;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		dismissed = true;
	}
}
