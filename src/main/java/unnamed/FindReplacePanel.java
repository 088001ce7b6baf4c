/*
 * Drives the editor's find-and-replace bar. It wires the five bar buttons to a RegexEscaper
 * finder, which does the searching and reports back through the FindReplaceCallback methods; those
 * show toasts, error dialogs and a progress dialog. Input history and the regex and match-case
 * flags are stored under preference keys built from the prefix. Separately, openActivity snapshots
 * the display preferences into a SearchOptions and listens for preference changes while another
 * activity is open. release then stops listening and reloads only if a snapshot value changed.
 * startSearch applies the stored editor preferences to the EditView.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import bin.mt.editview.EditView;
import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

import java.util.regex.PatternSyntaxException;

public final class FindReplacePanel implements FindReplaceCallback, SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
	/**
	 * Start of every preference and history key this panel uses; "_s", "_r", "_rg" and "_mc" are
	 * appended to it.
	 */
	String prefix;
	final BaseActivity activity;
	public final EditView editView;
	public String searchText;
	public SharedPreferences prefs = App.prefs;
	/**
	 * Receives the choices made in the find-options popup built in onClick.
	 */
	PopupMenuListener changeListener = new PanelMenuListener(this);
	/**
	 * Display settings captured by openActivity and kept current by onSharedPreferenceChanged;
	 * null until openActivity runs.
	 */
	SearchOptions searchOptions;
	private final View panelView;
	public final RecordEditText findInput;
	public final RecordEditText replaceInput;
	/**
	 * Runs find, replace and replace-all on the EditView text, and holds the regex and match-case
	 * flags.
	 */
	RegexEscaper finder;
	/**
	 * Set by onReplaceStarted and cleared by onFindFinished; both methods are synchronized, so the
	 * two callbacks see one consistent value.
	 */
	private ProgressDialogHelper progressDialog;
	/**
	 * True from the moment the panel opens until the first tap on replace reveals the replace row;
	 * while it is true, that button only reveals the row and does not replace.
	 */
	private boolean panelViewVisible;

	public FindReplacePanel(BaseActivity activity, EditView editView, String prefix) {
		this.prefix = prefix;
		this.activity = activity;
		this.editView = editView;
		panelView = activity.findViewById(R.id.find_panel);
		findInput = (RecordEditText) activity.findViewById(R.id.find_input);
		replaceInput = (RecordEditText) activity.findViewById(R.id.replace_input);
		findInput.loadRecords(prefix + "_s", null);
		replaceInput.loadRecords(prefix + "_r", null);
		PrefsStore settings = App.prefs;
		finder = new RegexEscaper(this.editView);
		// The finder reports progress, match counts and regex errors back to this panel.
		finder.callback = this;
		finder.regex = settings.getBoolean(prefix + "_rg", false);
		finder.matchCase = settings.getBoolean(prefix + "_mc", false);
		int[] buttonIds = new int[] { R.id.find_prev, R.id.find_next, R.id.replace, R.id.replace_all, R.id.find_options };

		// The loop bound must match the length of buttonIds.
		for (int i = 0; i < 5; ++i) {
			View button = activity.findViewById(buttonIds[i]);
			AppSettings.applyStyle(button);
			button.setOnClickListener(this);
		}

	}

	public final void showGoToLineDialog() {
		((new GoToLineAction(this, activity).setTitle(R.string.goto_line)).setInputType(InputType.TYPE_CLASS_NUMBER)).show(true);
	}

	@Override
	public final void clearFindInput() {
		findInput.saveRecord();
	}

	@Override
	public final void onFindStarted() {
		activity.showToast(R.string.find_started);
	}

	@Override
	public final void clearReplaceInput() {
		replaceInput.saveRecord();
	}

	public final void showPanel() {
		showPanelView(true);
	}

	@Override
	public final void showMatchCount(int matchCount) {
		String message = activity.getString(R.string.count_result, new Object[] { matchCount });
		activity.showToast(message);
	}

	public final void openActivity(Class<? extends Activity> activityClass) {
		// A font setting of "0" means monospace here, in startSearch and in
		// onSharedPreferenceChanged.
		boolean monospaceFont = prefs.getString("edit_text_font", "0").equals("0");
		
		int textSize = 15;
		// A missing or unparsable size keeps the default 15; the wrap value below falls back to 0
		// in the same way.
		try {
			textSize = Integer.valueOf(prefs.getString("edit_text_font_size", Integer.toString(15)));
		} catch (NumberFormatException e) {
		}

		int wrapNum = 0;
		try {
			wrapNum = Integer.valueOf(prefs.getString("edit_word_wrap_num", Integer.toString(0)));
		} catch (NumberFormatException e) {
		}

		boolean showLineNumber = prefs.getBoolean("edit_show_line_numbers", true);
		boolean highlight = prefs.getBoolean("edit_high_light", true);
		
		searchOptions = new SearchOptions(searchText, monospaceFont, textSize, wrapNum, showLineNumber, highlight);
		// searchOptions is set before the listener is registered, which onSharedPreferenceChanged
		// relies on; release unregisters it.
		prefs.registerOnSharedPreferenceChangeListener(this);
		Intent intent = new Intent(activity, activityClass);
		activity.startActivity(intent);
	}

	public final void startSearch(String query, boolean useMonospace) {
		searchText = query;
		SharedPreferences prefs = this.prefs;
		// Highlighting is only switched on here; when the preference is off, the view is left as
		// it is.
		if (prefs.getBoolean("edit_high_light", true)) {
			editView.setHighlight(query, true);
		}

		// Line numbers are only ever turned off here, and relayout runs only when the flag
		// actually changes.
		if (!this.prefs.getBoolean("edit_show_line_numbers", true)) {
			EditView view = editView;
			if (view.config.showLineNumbers) {
				view.config.showLineNumbers = false;
				view.layout.relayout();
			}
		}

		if (!this.prefs.getBoolean("edit_pinch_to_zoom", true)) {
			editView.setPinchZoomEnabled(false);
		}

		if (!this.prefs.getBoolean("edit_auto_indent", true)) {
			editView.autoIndent = false;
		}

		int fontSize;

		// If the size can't be parsed, fontSize becomes 15 and the wrap step is skipped. If only
		// the wrap value fails, the size already parsed is also replaced: size "18" with wrap "x"
		// gives 15.
		try {
			fontSize = Integer.valueOf(this.prefs.getString("edit_text_font_size", Integer.toString(15)));
			EditView view = editView;
			int wrapMode = Integer.valueOf(this.prefs.getString("edit_word_wrap_num", Integer.toString(0)));
			// Valid modes are 0, 1 and 2; any other number throws IllegalArgumentException, which
			// the catch below does not handle.
			if (wrapMode == 0 || wrapMode == 1 || wrapMode == 2) {
				if (view.wordWrapMode != wrapMode) {
					// Moving between the two non-zero modes on an existing WrapLayout only flips
					// wrapByWord, with mode 1 meaning wrap by word. cachedWidth is zeroed so the
					// rebuild recomputes widths. Moving to or from 0 builds a fresh layout
					// instead.
					if (view.wordWrapMode != 0 && wrapMode != 0 && view.layout instanceof WrapLayout) {
						WrapLayout wrapLayout = (WrapLayout) view.layout;
						boolean wrapByWord;
						if (wrapMode == 1) {
							wrapByWord = true;
						} else {
							wrapByWord = false;
						}

						if (wrapLayout.wrapByWord != wrapByWord) {
							wrapLayout.wrapByWord = wrapByWord;
							wrapLayout.cachedWidth = 0;
							wrapLayout.rebuild(false);
						}
					} else {
						view.layout = TextLayout.create(view, view.text, view.config, wrapMode);
					}

					view.wordWrapMode = wrapMode;
					// Horizontal scroll returns to 0 while the vertical position is kept.
					view.scrollTo(0, view.getScrollY());
					view.invalidate();
				}
			} else {
				throw new IllegalArgumentException();
			}
		} catch (NumberFormatException e) {
			fontSize = 15;
		}

		// A stored font choice wins; useMonospace only decides the default when none is stored.
		boolean monospace = this.prefs.getString("edit_text_font", useMonospace ? "0" : "1").equals("0");
		editView.setFont(monospace, fontSize);
	}

	@Override
	public final void showRegexError(PatternSyntaxException err) {
		String message = err.getMessage();
		SpannableString styled = new SpannableString(message);
		// Finds the second-to-last line break. For a message whose lines are "Unclosed group",
		// "(ab" and "   ^", the first search hits the last break and the second hits the first
		// one, so the pattern line and the marker line get styled. A message with one break or
		// none is shown unstyled.
		int index = message.lastIndexOf('\n');
		if (index != -1) {
			index = message.lastIndexOf('\n', index - 1);
		}

		// the pattern and the error marker take the last two lines
		if (index != -1) {
			styled.setSpan(new TypefaceSpan("monospace"), index, styled.length(), 33);
			styled.setSpan(new RelativeSizeSpan(0.8F), index, styled.length(), 33);
		}

		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(R.string.error_title);
		((builder.setMessage(styled)).setPositiveButton(R.string.close, null)).show();
	}

	public final void showPanelView(boolean focusFind) {
		// Opening is skipped while the layout is busy.
		// Replace-all stays disabled until the replace row is shown, and replace is disabled for
		// read-only text.
		if (panelView.getVisibility() != 0) {
			// The early return also skips copying the selection into the find field below.
			if (editView.layout.isBusy()) return;
			
			panelView.setVisibility(View.VISIBLE);
			// Every opening starts with the options row hidden and replace-all dimmed; the first
			// tap on replace in onClick undoes both.
			activity.findViewById(R.id.options_row).setVisibility(View.GONE);
			View replaceAllButton = activity.findViewById(R.id.replace_all);
			ViewAnimator.setAlpha(replaceAllButton, 0.26F);
			replaceAllButton.setEnabled(false);
			View replaceButton = activity.findViewById(R.id.replace);
			if (editView.config.readOnly) {
				ViewAnimator.setAlpha(replaceButton, 0.26F);
				replaceButton.setEnabled(false);
			} else {
				ViewAnimator.setAlpha(replaceButton, 1.0F);
				replaceButton.setEnabled(true);
			}

			panelViewVisible = true;
			if (focusFind) {
				findInput.requestFocus();
			}
		}

		// Negative selection positions are clamped to 0, and text is copied only when something is
		// selected.
		int selStart = Math.max(0, Selection.getSelectionStart(editView.text));
		int selEnd = Math.max(0, Selection.getSelectionEnd(editView.text));
		if (selStart != selEnd) {
			String selected = editView.text.subSequence(selStart, selEnd).toString();
			// In regex mode the selection is escaped, and line breaks and tabs become \n, \r and
			// \t escapes, so the one-line pattern matches the selected text literally.
			if (finder.regex) {
				selected = RegexEscaper.escape(selected).replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
			}

			findInput.setText(selected);
		}

	}

	@Override
	public final synchronized void onFindFinished() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public final void release() {
		// Unregistered first, so no further change can alter the snapshot during the comparison.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		// Only if font, size, wrap mode, line numbers or highlight differ from their starting
		// values is a reloading progress shown and a ProgressWatcher started.
		if (searchOptions != null) {
			SearchOptions options = searchOptions;
			boolean changed;
			if (options.initialMonospace == options.monospace && options.initialFontSize == options.fontSize
					&& options.initialWrapMode == options.wrapMode
					&& options.initialLineNumbers == options.lineNumbers
					&& options.initialHighlight == options.highlight) {
				changed = false;
			} else {
				changed = true;
			}

			if (changed) {
				ProgressDialogHelper progress = (new ProgressDialogHelper(activity, R.string.reloading)).show();
				(new ProgressWatcher(this, progress)).start();
			}
		}

	}

	@Override
	public final void onClick(View view) {
		int viewId = view.getId();
		
		switch (viewId) {
		case R.id.find_prev:
			finder.find(false, findInput.editText.getText().toString());
			break;
			
		case R.id.find_next:
			finder.find(true, findInput.editText.getText().toString());
			break;
			
		case R.id.find_options:
			PopupMenuHelper popupMenu = new PopupMenuHelper(activity, view);
			Menu menu = popupMenu.menu;
			
			// Item ids reuse the string resource ids, so the listener tells entries apart by the
			// same value as the title; the check marks mirror the finder's current flags.
			MenuItem item = menu.add(0, R.string.find_regex, 0, R.string.find_regex);
			item.setCheckable(true);
			item.setChecked(finder.regex);
			
			item = menu.add(0, R.string.find_match_case, 0, R.string.find_match_case);
			item.setCheckable(true);
			item.setChecked(finder.matchCase);
			
			menu.add(0, R.string.close, 0, R.string.close);
			popupMenu.listener = changeListener;
			popupMenu.popup.show();
			break;
			
		case R.id.replace:
			// On the first tap after opening, this reveals the options row, enables replace-all
			// and puts the cursor at the end of the replace input; later taps replace the current
			// match.
			if (panelViewVisible) {
				panelViewVisible = false;
				activity.findViewById(R.id.options_row).setVisibility(View.VISIBLE);
				View replaceAllButton = activity.findViewById(R.id.replace_all);
				ViewAnimator.setAlpha(replaceAllButton, 1.0F);
				replaceAllButton.setEnabled(true);
				replaceInput.requestFocus();
				RecordEditText input = replaceInput;
				int length = replaceInput.editText.length();
				input.editText.setSelection(length);
			} else {
				finder.replace(findInput.editText.getText().toString(), replaceInput.editText.getText().toString());
			}
			break;
			
		case R.id.replace_all:
			finder.replaceAll(findInput.editText.getText().toString(), replaceInput.editText.getText().toString());
			break;
			
		default:
		}

	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Display keys only update the snapshot, which release compares later, while pinch-zoom
		// and auto-indent go straight to the EditView. An unparsable number is logged and the old
		// value is kept.
		switch (key) {
		case "edit_text_font":
			searchOptions.monospace = prefs.getString(key, "0").equals("0");
			return;
		case "edit_text_font_size":
			try {
				searchOptions.fontSize = Integer.valueOf(prefs.getString(key, Integer.toString(15)));
				return;
			} catch (NumberFormatException e) {
				ErrorLogger.log(e);
				return;
			}
		case "edit_word_wrap_num":
			try {
				searchOptions.wrapMode = Integer.valueOf(prefs.getString(key, Integer.toString(0)));
				return;
			} catch (NumberFormatException e) {
				ErrorLogger.log(e);
				return;
			}
		case "edit_show_line_numbers":
			searchOptions.lineNumbers = prefs.getBoolean(key, true);
			return;
		case "edit_high_light":
			searchOptions.highlight = prefs.getBoolean(key, true);
			return;
		case "edit_pinch_to_zoom":
			editView.setPinchZoomEnabled(prefs.getBoolean(key, true));
			return;
		case "edit_auto_indent":
			editView.autoIndent = prefs.getBoolean(key, true);
			return;
		default:
			return;
		}

	}

	@Override
	public final synchronized void onReplaceStarted() {
		ProgressDialogHelper progress = (new ProgressDialogHelper(activity, R.string.processing_title)).show();
		// Kept so onFindFinished can dismiss it when the operation ends.
		progressDialog = progress;
	}
}
