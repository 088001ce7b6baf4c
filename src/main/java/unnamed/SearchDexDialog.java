package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;

/**
 * Dialog that narrows the dex string list to entries containing the typed text.
 */
public final class SearchDexDialog extends BaseInputDialog 
{
	final DexEditor editor;
	
	public SearchDexDialog(DexEditor editor, BaseActivity activity, String title)
	{
		super(activity, title);
		
		this.editor = editor;
	}
	
	@Override
	public final void onSubmit()
	{
		DexEditor.setFilter(editor, getText());
		final String filter = DexEditor.getFilter(editor).toLowerCase();
		
		// An empty filter turns filtering off and restores the plain title.
		if (DexEditor.getFilter(editor).length() > 0)
		{
			DexEditor.setFiltering(editor, true);
			DexEditor.resetMatchCount(editor);
			// Sized so that every string could match.
			DexEditor.setMatches(editor, new int[DexEditor.getStrings(editor).length]);
			
			// Collect the indices of all strings containing the filter, ignoring case
			for (int i = 0;i < DexEditor.getStrings(editor).length;++i)
			{
				if (DexEditor.getStrings(editor)[i].data.value.toLowerCase().contains(filter))
				{
					DexEditor.getMatches(editor)[DexEditor.nextMatchIndex(editor)] = i;
				}
			}
			
			editor.setTitle(editor.getString(R.string.filter_title_format, DexEditor.getFilter(editor)));
			editText.saveRecord();
		}
		else
		{
			DexEditor.setFiltering(editor, false);
			editor.setTitle(R.string.string_pool_title);
		}
		
		editor.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
