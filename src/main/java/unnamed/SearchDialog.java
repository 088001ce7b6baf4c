/*
 * Search prompt with a query field plus match-case and regex check boxes whose state persists in
 * preferences. showResult reports whether the last search matched and shows the dialog; pressing
 * OK runs onClick, which compiles the query into a Pattern and starts a DialogSearchTask that
 * calls the subclass's onSearch and then onCancel.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class SearchDialog implements View.OnClickListener {
	private final AlertDialogHolder dialog;
	final BaseActivity activity;
	final RecordEditText queryField;
	private final TextView statusText;
	private final CheckBox regexBox;
	private final CheckBox matchCaseBox;

	public SearchDialog(BaseActivity activity) {
		this.activity = activity;
		View root = activity.inflate(R.layout.search_dialog);
		queryField = (RecordEditText) root.findViewById(R.id.input);
		matchCaseBox = (CheckBox) root.findViewById(R.id.check_match_case);
		regexBox = (CheckBox) root.findViewById(R.id.check_regex);
		statusText = (TextView) root.findViewById(R.id.customTitle);

		matchCaseBox.setChecked(App.prefs.getBoolean("dex_search_match_case", true));
		regexBox.setChecked(App.prefs.getBoolean("dex_search_regex", false));

		dialog = new DialogBuilder(activity).setView(root)
				.setPositiveButton(R.string.ok, null)
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	protected abstract void onCancel();

	protected abstract void onSearch(Pattern pattern, String query);

	public final void showResult(boolean success) {
		statusText.setText(success ? R.string.search_match_found : R.string.search_no_match);
		dialog.show();
		// The OK listener is attached after show() and replaces the null one given to the builder,
		// so OK always goes through onClick, which dismisses only once the pattern compiles.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		boolean matchCase = matchCaseBox.isChecked();
		boolean regex = regexBox.isChecked();
		String text = queryField.editText.getText().toString();
		if (!regex) {
			// Without the regex box the text is escaped so it is matched literally.
			text = RegexEscaper.escape(text);
		}
		Pattern pattern;
		try {
			// MULTILINE is always set; with match case off, CASE_INSENSITIVE plus UNICODE_CASE
			// extend case folding to non-ASCII letters.
			pattern = matchCase
					? Pattern.compile(text, Pattern.MULTILINE)
					: Pattern.compile(text, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		} catch (PatternSyntaxException e) {
			ErrorLogger.log(e);
			activity.showToast(e.getMessage());
			queryField.requestFocus();
			// On a syntax error the dialog stays open and the check box states are not saved.
			return;
		}
		App.prefs.edit()
				.putBoolean("dex_search_match_case", matchCase)
				.putBoolean("dex_search_regex", regex).apply();
		queryField.saveRecord();
		dialog.dismiss();
		new DialogSearchTask(this, pattern).execute();
	}
}
