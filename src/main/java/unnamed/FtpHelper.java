/*
 * Reads the server root, port (default 2121), user and password from App.prefs and replaces
 * ServerConfig.defaults with a new ServerConfig. setRoot stores the root first, so the reload that
 * follows sees it.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import bin.mt.mpro.App;

import java.io.File;

/** Loads the FTP server's settings (App.prefs "ftp_server_*") into ServerConfig.defaults. */
public final class FtpHelper {
	public static void init(Context context) {
		reloadConfig();
	}

	public static void setRoot(File root) {
		App.prefs.edit().putString("ftp_server_root", root.getPath()).apply();
		reloadConfig();
	}

	public static void reloadConfig() {
		// With no saved root, external storage is the root.
		String root = App.prefs.getString("ftp_server_root", Environment.getExternalStorageDirectory().getPath());
		ServerConfig.defaults = new ServerConfig(new File(root), App.prefs.getInt("ftp_server_port", 2121),
				App.prefs.getString("ftp_server_user", ""), App.prefs.getString("ftp_server_password", ""));
	}
}
