/*
 * Search dialog with an input field and three radio choices, exact, hex and decimal, whose last
 * choice is restored from the dex_search_type_constant preference. The decimalSelected and
 * hexSelected flags mirror that choice, the radio listener and the OK listener both receive the
 * widgets, and isHex and isDecimal test input against a format. showResult sets the status line
 * and shows the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

public abstract class SearchTypeDialog {
	private final TextView statusText;
	private final AlertDialogHolder dialog;
	/**
	 * Both false means exact; the constructor sets at most one of them.
	 */
	boolean decimalSelected = false;
	boolean hexSelected = false;

	public SearchTypeDialog(BaseActivity activity) {
		View root = activity.inflate(R.layout.search_type_dialog);
		RecordEditText input = (RecordEditText) root.findViewById(R.id.input);
		RadioButton exactRadio = (RadioButton) root.findViewById(R.id.radio1);
		RadioButton hexRadio = (RadioButton) root.findViewById(R.id.radio2);
		RadioButton decRadio = (RadioButton) root.findViewById(R.id.radio3);
		statusText = (TextView) root.findViewById(R.id.customTitle);

		View.OnClickListener listener = new SearchTypeListener(this, exactRadio, hexRadio, decRadio, input);
		exactRadio.setOnClickListener(listener);
		hexRadio.setOnClickListener(listener);
		decRadio.setOnClickListener(listener);

		// 1 selects decimal and 2 selects hex; any other value, including the default 0, falls
		// back to exact and leaves both flags false.
		int saved = App.prefs.getInt("dex_search_type_constant", 0);
		switch (saved) {
			case 2:
				hexRadio.setChecked(true);
				hexSelected = true;
				break;
			case 1:
				decRadio.setChecked(true);
				decimalSelected = true;
				break;
			default:
				exactRadio.setChecked(true);
				break;
		}

		DialogBuilder dialogBuilder = new DialogBuilder(activity).setView(root)
				.setPositiveButton(R.string.ok, new SearchTypeClickListener(this, decRadio, hexRadio, input, activity, exactRadio))
				.setNegativeButton(R.string.cancel, null);
		dialog = dialogBuilder.create();
	}

	static boolean isDecimal(String text) {
		// Empty text is rejected; otherwise only ASCII digits pass, so "-5" or "1.0" return false.
		if (text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	protected abstract void onConfirm();

	protected abstract void onSearch(String source, String target, boolean inverse);

	static boolean isHex(String text) {
		if (text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Accepts 0-9, A-F and a-f, so "1aF" passes but "0x1F" fails on the 'x'.
			if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
				return false;
			}
		}
		return true;
	}

	public final void showResult(boolean success) {
		statusText.setText(success ? R.string.search_match_found : R.string.search_type_no_match);
		dialog.show();
	}
}
