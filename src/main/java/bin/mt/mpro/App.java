package bin.mt.mpro;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;

import java.io.File;

import unnamed.DeviceUtils;
import unnamed.ErrorLogger;
import unnamed.PrefsStore;

public class App extends Application implements Thread.UncaughtExceptionHandler {
	public static App instance;
	public static Resources resources;
	/**
	 * The app's own settings, saved in its private storage.
	 */
	public static PrefsStore prefs;
	public static Thread.UncaughtExceptionHandler crashHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		resources = getResources();
		prefs = new PrefsStore(new File(getFilesDir(), "settings"));
		crashHandler = this;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		ErrorLogger.log(e);
	}

	/**
	 * Each call gives a drawable of its own, so tinting one leaves the others as they are.
	 */
	public final Drawable loadDrawable(int resId) {
		return getResources().getDrawable(resId, null).mutate();
	}

	public static String getVersionName() {
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isLicensed() {
		return DeviceUtils.isVip();
	}

	public static boolean isLiteVersion() {
		return !isLicensed();
	}

	/**
	 * Keeps whether the translation list was selecting, so that the next one starts the same way.
	 */
	public static void setEnabled(boolean enabled) {
		prefs.edit().putBoolean("translation_select", enabled).apply();
	}

	/**
	 * Tells the media store about files that changed, appeared or went away.
	 */
	public static void scanFiles(String[] paths) {
		MediaScannerConnection.scanFile(instance, paths, null, null);
	}

	public static void onFilesDeleted(String[] paths) {
		scanFiles(paths);
	}

	public static void onFileMoved(String from, String to) {
		scanFiles(new String[]{from, to});
	}
}
