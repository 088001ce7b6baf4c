/*
 * Removes its FTP connection settings from FtpConfigs on any button it is set on, ignoring which.
 */
package unnamed;

import android.content.DialogInterface;

final class RemoveConfigClickListener implements DialogInterface.OnClickListener {
	final FtpConnectionSettings config;

	RemoveConfigClickListener(FtpConnectionSettings config) {
		this.config = config;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FtpConfigs.removeConfig(config);
	}
}
