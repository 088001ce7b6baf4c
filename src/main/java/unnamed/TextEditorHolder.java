package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bin.mt.apk.TranslationMode;

/**
 * Holds the edit dialog with its from and to fields; one listener serves both the positive and
 * neutral buttons, while the negative button only closes.
 */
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
		View view = mode.inflate(2131427445);
		titleText = (TextView) view.findViewById(2131296663);
		fromEdit = (EditText) view.findViewById(2131296367);
		toEdit = (EditText) view.findViewById(2131296368);

		EditorListener listener = new EditorListener(this);
		DialogBuilder dialogBuilder = new DialogBuilder(mode).setView(view)
				.setPositiveButton(2131624394, listener)
				.setNegativeButton(2131624018, null)
				.setNeutralButton(2131624034, listener);
		dialog = dialogBuilder.create();
	}
}
