/*
 * Holds 27 language display names and a parallel array of hidden flags, both loaded once in the
 * static initializer from string resources and the language_hidden preference. isVisible and
 * nameAt read the arrays by index, showPicker binds the same hidden array to a multi-choice list,
 * and saveHidden writes the flags back as 27 characters of '0' or '1'.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;

public final class LanguageHelper {
	private static final String[] names = new String[27];
	private static final boolean[] hidden = new boolean[27];

	static {
		int[] languageIds = new int[] {
				R.string.lang_chinese_simplified,
				R.string.lang_czech,
				R.string.lang_turkish,
				R.string.lang_finnish,
				R.string.lang_romanian,
				R.string.lang_korean,
				R.string.lang_japanese,
				R.string.lang_greek,
				R.string.lang_thai,
				R.string.lang_arabic,
				R.string.lang_polish,
				R.string.lang_hindi,
				R.string.lang_italian,
				R.string.lang_hungarian,
				R.string.lang_english,
				R.string.lang_norwegian,
				R.string.lang_chinese_traditional,
				R.string.lang_french,
				R.string.lang_dutch,
				R.string.lang_german,
				R.string.lang_danish,
				R.string.lang_portuguese,
				R.string.lang_spanish,
				R.string.lang_swedish,
				R.string.lang_indonesian,
				R.string.lang_russian,
				R.string.lang_vietnamese
		};
		for (int i = 0; i < languageIds.length; i++) {
			names[i] = App.instance.getString(languageIds[i]);
		}
		String saved = App.prefs.getString("language_hidden", (String) null);
		// The saved string is used only when it has exactly 27 characters; a missing or
		// differently sized value leaves every language visible.
		if (saved != null && saved.length() == hidden.length) {
			for (int i = 0; i < hidden.length; i++) {
				// Any character other than '0' marks a language hidden.
				hidden[i] = saved.charAt(i) != '0';
			}
		}
	}

	public static boolean isVisible(int index) {
		// Indexes outside 0..26 return false rather than throwing.
		return index >= 0 && index < hidden.length && !hidden[index];
	}

	public static String nameAt(int index) {
		// An index outside 0..26 throws ArrayIndexOutOfBoundsException.
		return names[index];
	}

	public static void showPicker(BaseActivity activity, Runnable onClose) {
		View root = activity.inflate(R.layout.titled_list_dialog);
		ListView listView = (ListView) root.findViewById(R.id.listView);
		ListViewUtils.applyStyle(listView);
		listView.setDivider(null);
		((TextView) root.findViewById(R.id.customTitle)).setText(R.string.languages_shown);
		MultiChoiceAdapter adapter = new MultiChoiceAdapter(activity, hidden, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		DialogBuilder dialogBuilder = new DialogBuilder(activity).setView(root)
				.setOnDismissListener(new RunnableAction(onClose))
				.setPositiveButton(R.string.close, null);
		dialogBuilder.show();
	}

	static final void saveHidden(Runnable callback) {
		PrefsEditor editor = App.prefs.edit();
		StringBuilder builder = new StringBuilder(hidden.length);
		boolean allHidden = true;
		// The scan starts at index 1, so a visible index 0 does not count; if indexes 1 to 26 are
		// all hidden, index 1 is made visible before saving.
		for (int i = 1; i < hidden.length; i++) {
			if (!hidden[i]) {
				allHidden = false;
				break;
			}
		}
		if (allHidden) {
			hidden[1] = false;
		}
		for (boolean h : hidden) {
			builder.append(h ? '1' : '0');
		}
		editor.putString("language_hidden", builder.toString()).apply();
		if (callback != null) {
			callback.run();
		}
	}
}
