package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/** Keeps the FTP server's settings ("ftp_server" preferences) and loads them into ServerConfig.defaults. */
public final class FtpHelper {
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("ftp_server", Context.MODE_PRIVATE);
		reloadConfig();
	}

	public static void setRoot(File root) {
		prefs.edit().putString("root", root.getPath()).apply();
		reloadConfig();
	}

	public static void reloadConfig() {
		String root = prefs.getString("root", Environment.getExternalStorageDirectory().getPath());
		ServerConfig.defaults = new ServerConfig(new File(root), prefs.getInt("port", 2121),
				prefs.getString("user", ""), prefs.getString("password", ""));
	}
}
