package unnamed;

import android.content.DialogInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the word with the translation in every text the owner hands out, then reports how many
 * texts changed. The check box asks for the case to match.
 */
final class InputSaveListener implements DialogInterface.OnClickListener {
	final InputDialogBase owner;

	InputSaveListener(InputDialogBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String word = owner.wordField.editText.getText().toString();
		if (word.isEmpty()) return;
		owner.wordField.saveRecord();
		owner.translationField.saveRecord();
		Pattern pattern = Pattern.compile(Pattern.quote(word), owner.checkBox.isChecked() ? 0 : Pattern.CASE_INSENSITIVE);
		String translation = Matcher.quoteReplacement(owner.translationField.editText.getText().toString());
		int count = 0;
		String text;
		while ((text = owner.getInputText()) != null) {
			String result = pattern.matcher(text).replaceAll(translation);
			if (!result.equals(text)) {
				owner.onSubmit(result);
				count++;
			}
		}
		owner.showError(count);
	}
}
