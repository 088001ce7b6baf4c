/*
 * Holds a dialog with a title and two edit fields, inflated through the translation mode. One
 * EditorListener handles both the OK and the neutral go button, and the public handler and
 * callback fields are exposed for other code, the callback holding a WordEntry that is set
 * elsewhere.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bin.mt.apk.TranslationMode;

public final class TextEditorHolder {
	public final AlertDialogHolder dialog;
	public final Handler handler;
	public final TextView titleText;
	public WordEntry callback;
	public final EditText fromEdit;
	final TranslationMode translationMode;
	public final EditText toEdit;

	public TextEditorHolder(TranslationMode mode) {
		translationMode = mode;
		handler = new UiHandler(this);
		View view = mode.inflate(R.layout.text_range_dialog);
		titleText = (TextView) view.findViewById(R.id.customTitle);
		fromEdit = (EditText) view.findViewById(R.id.input);
		toEdit = (EditText) view.findViewById(R.id.input2);

		EditorListener listener = new EditorListener(this);
		DialogBuilder dialogBuilder = new DialogBuilder(mode).setView(view)
				.setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, null)
				.setNeutralButton(R.string.btn_go, listener);
		dialog = dialogBuilder.create();
	}
}
