package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import bin.mt.apk.DexEditor;
import bin.mt.dex.CodeEditor;

/**
 * Menu for a method entry. Cases match the string ids held in items, not the clicked row's
 * position.
 */
public final class StringMenuClickListener implements DialogInterface.OnClickListener 
{
	private final DexEditor editor;
	private final int[] items;
	private final WordItem item;
	private final int position;
	private final boolean editable;

	public StringMenuClickListener(DexEditor editor, int[] items, WordItem item, int position, boolean editable)
	{
		this.editor = editor;
		this.items = items;
		this.item = item;
		this.position = position;
		this.editable = editable;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final int[] items = this.items;
		final int position = this.position;
		final boolean editable = this.editable;
		
		switch (items[which])
		{
			case R.string.method_menu_info:
				new MethodInfoDialog(editor).show(item, position);
				break;
			
			case R.string.method_menu_edit_code:
				// The method is passed through a static field, which is set before the activity
				// starts so that CodeEditor finds it.
				CodeEditor.pendingMethod = item;
				editor.startActivity(new Intent(editor, CodeEditor.class));
				break;
				
			case R.string.delete_member_title:
				// Deleting asks first and shows the method name. DeleteMethodListener runs only on
				// the positive button.
				new DialogBuilder(editor)
						.setTitle(R.string.delete_member_title)
						.setMessage(item.signature.name.data.value)
						.setPositiveButton(R.string.ok, new DeleteMethodListener(editor, editable, position))
						.setNegativeButton(R.string.cancel, null)
						.show();
				break;
		}
	}
}
