package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.TranslationMode;

/**
 * Takes the translation typed in the edit dialog; the neutral button then opens the next entry.
 */
final class EditorListener implements DialogInterface.OnClickListener {
	private final TextEditorHolder holder;

	EditorListener(TextEditorHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TranslationMode mode = holder.translationMode;
		WordEntry entry = holder.callback;
		String old = entry.translation;
		entry.setTranslation(holder.toEdit.getText().toString());
		if (old == null ? entry.translation != null : !old.equals(entry.translation)) mode.saveCallback.markModified();
		TranslationMode.updateCounter(mode);
		mode.adapter.notifyDataSetChanged();
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			WordListAdapter rows = (WordListAdapter) mode.adapter;
			for (int i = 0; i < rows.getCount() - 1; i++) {
				if (rows.getItem(i) == entry) {
					// Posted, so the dialog opens again once this click has closed it.
					holder.handler.sendMessage(holder.handler.obtainMessage(0, rows.getItem(i + 1)));
					break;
				}
			}
		}
	}
}
