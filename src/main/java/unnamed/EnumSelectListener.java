/*
 * Stores the clicked item's index in the completer's selectedIndex, where EnumConfirmListener
 * reads it to pick the replacement text.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Remembers the enum dialog's choice for EnumConfirmListener.
 */
final class EnumSelectListener implements DialogInterface.OnClickListener {
	private final XmlAttributeCompleter completer;

	EnumSelectListener(XmlAttributeCompleter completer) {
		this.completer = completer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		completer.selectedIndex = which;
	}
}
