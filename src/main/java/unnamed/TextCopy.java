/*
 * Installs a click listener that puts the view's text, read at tap time, on the clipboard as
 * unlabeled plain text and shows a short toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A tap on the view copies its text.
 */
final class TextCopy {

	static void enable(TextView view) {
		view.setOnClickListener(v -> {
			Context context = v.getContext();
			((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText(null, ((TextView) v).getText()));
			Toast.makeText(context, R.string.files_copied, Toast.LENGTH_SHORT).show();
		});
	}
}
