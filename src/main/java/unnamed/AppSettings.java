package unnamed;

import android.content.SharedPreferences;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import bin.mt.mpro.App;

import java.io.File;

/**
 * The settings the pages read, loaded from the settings screen's preferences.
 */
public final class AppSettings {
	public static int textSizeLevel = 1;
	public static int maxLines = 2;
	public static boolean disablePermissionInList;
	public static boolean showZipThumbnail = true;
	public static boolean showHiddenFiles = true;
	public static boolean zipBackOperation = true;
	public static int fileMenuStyle;
	public static int accentColor;
	public static File cacheDir;
	public static String homePath;
	/**
	 * System mounts whose extracted files get mode 666 and owner 0:0.
	 */
	public static final String[] busyFolders = {"/system", "/vendor", "/product", "/odm", "/oem"};

	// Main's panes list their folders before Main.initApp runs, so the settings are loaded on first use.
	static {
		initialize();
		loadPreferences();
	}

	public static void initialize() {
		cacheDir = new File(App.instance.getCacheDir(), "work");
		homePath = Environment.getExternalStorageDirectory().getPath();
	}

	public static void loadPreferences() {
		SharedPreferences prefs = App.prefs;
		showZipThumbnail = prefs.getBoolean("show_zip_thumbnail", true);
		showHiddenFiles = prefs.getBoolean("show_hidden_file", true);
		zipBackOperation = prefs.getString("zip_back_operation", "1").equals("1");
		disablePermissionInList = prefs.getBoolean("disable_permission_in_list", false);
		try {
			fileMenuStyle = Integer.parseInt(prefs.getString("file_menu_style", "0"));
		} catch (NumberFormatException e) {
			fileMenuStyle = 0;
		}
		try {
			textSizeLevel = Integer.parseInt(prefs.getString("file_list_size", "1"));
		} catch (NumberFormatException e) {
			textSizeLevel = 1;
		}
		try {
			maxLines = Integer.parseInt(prefs.getString("file_name_max_line", "2"));
		} catch (NumberFormatException e) {
			maxLines = 1;
		}
	}

	public static void refresh() {
		loadPreferences();
		notifyChanged();
	}

	/**
	 * Called after a theme change.
	 */
	public static void notifyChanged() {
		accentColor = ThemeHelper.accentColor;
	}

	/**
	 * Gives a clickable view the theme's pressed feedback.
	 */
	public static void applyStyle(View view) {
		TypedValue value = new TypedValue();
		view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
		view.setBackgroundResource(value.resourceId);
	}

	public static void applyLinkStyle(TextView view) {
		view.setTextColor(ThemeHelper.accentColor);
	}
}
