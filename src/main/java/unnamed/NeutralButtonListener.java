/*
 * Copies the text of the dialog's standard message view to the clipboard and confirms with a short
 * toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Copies the dialog's message; the dialog stays open.
 */
final class NeutralButtonListener implements View.OnClickListener {
	final Context context;

	NeutralButtonListener(boolean systemAlert, Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		// The message view is found from the root of the button's view, so this works for any
		// dialog that uses the android message id.
		CharSequence text = ((TextView) view.getRootView().findViewById(android.R.id.message)).getText();
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
	}
}
