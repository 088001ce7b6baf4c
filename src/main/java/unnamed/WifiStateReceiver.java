package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bin.mt.mpro.FTPServerService;

/** Losing Wi-Fi stops the FTP server; any change refreshes the server dialog. */
final class WifiStateReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (FTPServerService.isRunning() && !FTPServerService.isWifiConnected()) {
			context.stopService(new Intent(context, FTPServerService.class));
		}
		FtpServerDialog.refreshHandler.sendEmptyMessage(0);
	}
}
