package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DexEditor;

/**
 * Opens the class of the given reference, whichever button was pressed.
 */
public final class ShowItemClickListener implements DialogInterface.OnClickListener 
{
	private final DexEditor editor;
	private final WordRef wordRef;

	public ShowItemClickListener(DexEditor editor, WordRef wordRef)
	{
		this.editor = editor;
		this.wordRef = wordRef;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		editor.viewClass(wordRef.type.descriptor.data.value, R.string.copied);
	}
}
