package unnamed;

import android.content.DialogInterface;

/**
 * Writes the chosen enum name over the attribute value; without a choice nothing changes.
 */
final class EnumConfirmListener implements DialogInterface.OnClickListener {
	private final XmlAttributeCompleter completer;
	private final int start;
	private final int end;
	private final CharSequence[] items;

	EnumConfirmListener(XmlAttributeCompleter completer, int start, int end, CharSequence[] items) {
		this.completer = completer;
		this.start = start;
		this.end = end;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (completer.selectedIndex >= 0) {
			completer.editView.text.replace(start, end, items[completer.selectedIndex]);
		}
	}
}
