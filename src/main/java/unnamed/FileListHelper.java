package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

import bin.mt.mpro.App;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The four-way page setting of ApkChoiceDialog, kept in the settings: choices remembered per key
 * (4 added when "for all" is set), and the defaults of the left and right panes.
 */
final class FileListHelper {
	static final HashMap<String, Integer> savedChoices = new HashMap<>();
	static int primaryChoice = App.prefs.getInt("choice_left", 0);
	static int secondaryChoice = App.prefs.getInt("choice_right", 0);
	static boolean primaryFlag = App.prefs.getBoolean("choice_left_all", false);
	static boolean secondaryFlag = App.prefs.getBoolean("choice_right_all", false);

	static {
		try {
			JSONObject saved = new JSONObject(App.prefs.getString("choices", "{}"));
			for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
				String key = keys.next();
				savedChoices.put(key, saved.getInt(key));
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Stores the pane's default, and the remembered choices when changed.
	 */
	static void save(boolean changed, boolean left) {
		PrefsEditor editor = App.prefs.edit();
		if (changed)
			editor.putString("choices", new JSONObject(savedChoices).toString());
		if (left)
			editor.putInt("choice_left", primaryChoice).putBoolean("choice_left_all", primaryFlag);
		else
			editor.putInt("choice_right", secondaryChoice).putBoolean("choice_right_all", secondaryFlag);
		editor.apply();
	}

	/**
	 * Underlined in the accent colour, as a tappable path.
	 */
	static void styleAsLink(TextView view) {
		view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		view.setTextColor(ThemeHelper.accentColor);
	}
}
