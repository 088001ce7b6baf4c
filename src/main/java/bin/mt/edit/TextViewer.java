package bin.mt.edit;

import android.content.Context;
import android.content.Intent;

/**
 * Shows a text that code hands over, such as a decompiled source, read-only in the text editor.
 */
public class TextViewer extends TextEditor {
	private static String pendingText;
	private static String pendingTitle;

	/**
	 * Opens text's toString() under title; the title's extension chooses the colours.
	 */
	public static void show(Context context, Object text, String title) {
		pendingText = String.valueOf(text);
		pendingTitle = title;
		context.startActivity(new Intent(context, TextViewer.class));
	}

	@Override
	void load() {
		fileName = pendingTitle;
		setTitle(fileName);
		findPanel.startSearch(fileName, true);
		editView.setReadOnly(true);
		editView.setText(pendingText);
		editView.setCursorPosition(0);
		editView.setModified(false);
	}
}
