/*
 * Handles the choices of the hex tools list. The first choice opens a range selection dialog; any
 * other reads the clipboard's first item as text and shows a list of encodings, with the text
 * passed to HexPasteListener.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import bin.mt.hex.HexEditView;

/**
 * The hex tools list (R.array.tools): 0 selects a range by numbers, 1 pastes the clipboard's
 * text as bytes in a chosen encoding.
 */
final class ToolsItemListener implements DialogInterface.OnClickListener {
	/**
	 * These labels are shown in this order, and the index of the tapped one goes to
	 * HexPasteListener.
	 */
	private static final String[] ENCODINGS = { "Hex", "ASCII", "UTF-16LE", "UTF-8", "GBK" };
	private final Context context;
	private final HexEditView view;

	ToolsItemListener(Context context, HexEditView view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The tools list is closed first, before any follow-up dialog or message.
		dialog.dismiss();
		if (which == 0) {
			HexSelectionDialog.showSelectionDialog(view);
			return;
		}
		ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		// coerceToText also turns URI or intent items into text; a missing clip or an empty item
		// list counts as no text.
		CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(context);
		// Empty text shows a failure message instead of the encoding list.
		if (text == null || text.length() == 0) {
			LoadingDialog.makeText(context, R.string.paste_convert_failed, 0).show();
			return;
		}
		new DialogBuilder(context).setItems(ENCODINGS, new HexPasteListener(text, context, view)).show();
	}
}
