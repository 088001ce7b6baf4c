/*
 * On OK, builds the new value from the boxes FlagCheckListener kept, in the order of info.values,
 * and writes it over the span from start to end in the editor text.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Writes the checked flag names, joined with '|', over the attribute value.
 */
final class FlagConfirmListener implements DialogInterface.OnClickListener {
	private final XmlAttributeCompleter completer;
	private final boolean[] checked;
	private final AttrInfo info;
	private final int start;
	private final int end;

	FlagConfirmListener(XmlAttributeCompleter completer, boolean[] checked, AttrInfo info, int start, int end) {
		this.completer = completer;
		this.checked = checked;
		this.info = info;
		this.start = start;
		this.end = end;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				// A separator goes only between names: with boxes 0 and 2 checked and names a and
				// c, the result is a|c. With nothing checked the text is empty, which clears the
				// value.
				if (sb.length() > 0) sb.append('|');
				sb.append(info.values[i].name);
			}
		}
		completer.editView.text.replace(start, end, sb);
	}
}
