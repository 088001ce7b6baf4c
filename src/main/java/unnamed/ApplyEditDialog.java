package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;

public final class ApplyEditDialog extends SingleInputDialog
{
	final DexEditor editor;

	public ApplyEditDialog(DexEditor editor, BaseActivity activity)
	{
		super(activity);
		this.editor = editor;
	}

	@Override
	public final void onConfirm()
	{
		// Writes the dialog text into the selected string and marks the dex as changed.
		DexEditor.getStrings(editor)[DexEditor.getSelectedIndex(editor)].setValue(getText());
		DexEditor.modified = true;
		editor.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
