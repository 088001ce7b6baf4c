package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;

public final class DexItemIterTask extends InputDialogBase 
{
	final DexEditor editor;
	
	int index = 0;
	StringId stringId;

	public DexItemIterTask(DexEditor editor, BaseActivity activity)
	{
		super(activity);

		this.editor = editor;
	}
	
	/**
	 * Returns one string per call, in list order. Null marks the end of the list.
	 */
	@Override
	public final String getInputText()
	{
		if (index >= DexEditor.getStrings(editor).length)
		{
			return null;
		}
		
		stringId = DexEditor.getStrings(editor)[index++];
		return stringId.data.value;
	}

	@Override
	public final void showError(int e)
	{
		editor.showMessage(editor.getString(R.string.count_result, e), false);
		
		if (e > 0)
		{
			editor.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onSubmit(String result)
	{
		// Replaces the value of the string last returned by getInputText.
		stringId.setValue(result);
		DexEditor.modified = true;
	}
}
