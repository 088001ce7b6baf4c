/*
 * Translation option that picks source and target languages with two spinners and hands the work
 * to a ScriptInterpreter built from raw bytes, which shares a LanguageLists object with this
 * class. reloadLanguages clears the name and code lists, runs the script and turns what it added
 * into spinner items, while translate passes the text and both selected codes through the
 * interpreter's value stack.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import bin.mt.apk.TranslationMode;
import bin.mt.mpro.App;

public final class LanguagePairOption extends TranslationOption {
	private String displayName;
	private View sourceRow;
	private ScriptInterpreter translator;
	private View targetRow;
	Spinner sourceSpinner;
	Spinner targetSpinner;
	final LanguageLists languages = new LanguageLists(this);
	/**
	 * Static, so every instance restores the same choice; null means none was saved, which selects
	 * position 0.
	 */
	static String sourceLanguage = App.prefs.getString("src_lan", (String) null);
	static String targetLanguage = App.prefs.getString("tar_lan", (String) null);

	private void restoreSelection() {
		int idx;

		if (sourceLanguage == null) {
			this.sourceSpinner.setSelection(0);
		} else {
			// Selection is matched by display name, and a name no longer offered falls back to the
			// first entry.
			idx = languages.sourceNames.indexOf(sourceLanguage);
			this.sourceSpinner.setSelection(idx == -1 ? 0 : idx);
		}

		if (targetLanguage == null) {
			this.targetSpinner.setSelection(0);
		} else {
			idx = languages.targetNames.indexOf(targetLanguage);
			this.targetSpinner.setSelection(idx == -1 ? 0 : idx);
		}
	}

	protected LanguagePairOption(TranslationMode mode, byte[] raw) {
		super(mode);
		translator = new ScriptInterpreter(raw, languages);
		translator.call("1R7Vd8UPCN9HvPQPzydsQ3AJG5f0f07R");
		// The called script function leaves the display name on top of the stack; getKey returns
		// it.
		displayName = translator.runtime.stack.pop().getString();

		sourceRow = mode.inflate(R.layout.language_row);
		((TextView) sourceRow.findViewById(R.id.label)).setText(R.string.translate_from);
		sourceSpinner = (Spinner) this.sourceRow.findViewById(R.id.spinner);

		targetRow = mode.inflate(R.layout.language_row);
		((TextView) targetRow.findViewById(R.id.label)).setText(R.string.translate_to);
		targetSpinner = (Spinner) this.targetRow.findViewById(R.id.spinner);

		reloadLanguages();

		// Listeners are attached after the first reload, so the initial adapters and selection are
		// set before they are installed.
		LanguageSelectListener listener = new LanguageSelectListener(this);
		sourceSpinner.setOnItemSelectedListener(listener);
		this.targetSpinner.setOnItemSelectedListener(listener);
	}

	@Override
	public final String translate(String text) {
		try {
			String from = languages.sourceCodes.get(sourceSpinner.getSelectedItemPosition());
			String to = languages.targetCodes.get(targetSpinner.getSelectedItemPosition());
			// Arguments are pushed as text, source code, then target code, and the result is
			// popped from the top afterwards.
			ValueStack<ScriptValue> segments = translator.runtime.stack;
			ScriptValue segment0 = new ScriptValue();
			segment0.setString(text);
			segments.push(segment0);
			ScriptValue segment1 = new ScriptValue();
			segment1.setString(from);
			segments.push(segment1);
			ScriptValue segment2 = new ScriptValue();
			segment2.setString(to);
			segments.push(segment2);
			// Cleared first so an error left by an earlier call is not reported again.
			languages.error = null;
			translator.call("pXfJpTfsn3GNENfaK6tunBY47D0RbanT");
			if (languages.error != null) {
				// On error one value is popped before throwing, matching the single result popped
				// on success.
				segments.pop();
				throw new Exception(languages.error);
			}
			return segments.pop().getString();
		} catch (Throwable thrown) {
			// Any throwable, including an IndexOutOfBoundsException when a code list is empty, is
			// rethrown unchanged rather than wrapped.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected final String getKey() {
		return this.displayName;
	}

	@Override
	@SuppressLint("CutPasteId")
	public final void addTo(TableLayout layout) {
		restoreSelection();
		layout.addView(this.sourceRow);
		layout.addView(this.targetRow);
	}

	@Override
	public final boolean isPair() {
		return true;
	}

	@Override
	public final boolean isChanged() {
		// True only when both spinners hold real entries and the chosen codes differ; choosing the
		// same code on both sides reports no change.
		return this.sourceSpinner.isEnabled() && this.targetSpinner.isEnabled()
				&& !languages.sourceCodes.get(sourceSpinner.getSelectedItemPosition())
				.equals(languages.targetCodes.get(targetSpinner.getSelectedItemPosition()));
	}

	@Override
	public final void reloadLanguages() {
		languages.sourceNames.clear();
		languages.targetNames.clear();
		languages.sourceCodes.clear();
		languages.targetCodes.clear();
		translator.run();

		String[] items;
		if (languages.sourceNames.size() > 0) {
			items = new String[languages.sourceNames.size()];
			languages.sourceNames.toArray(items);
			this.sourceSpinner.setEnabled(true);
		} else {
			// With no entries the spinner gets a single placeholder and is disabled, which also
			// makes isChanged return false.
			items = new String[] { "----" };
			this.sourceSpinner.setEnabled(false);
		}
		this.sourceSpinner.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, items));

		if (languages.targetNames.size() > 0) {
			items = new String[languages.targetNames.size()];
			languages.targetNames.toArray(items);
			this.targetSpinner.setEnabled(true);
		} else {
			items = new String[] { "----" };
			this.targetSpinner.setEnabled(false);
		}
		this.targetSpinner.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, items));
		restoreSelection();
	}

	// Rethrows any throwable, checked ones included, without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
