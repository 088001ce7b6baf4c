package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DexEditor;

/**
 * Item menu for a field entry. items maps a clicked row to a string id, so the cases match ids,
 * not row positions.
 */
public final class DexMenuClickListener implements DialogInterface.OnClickListener 
{
	private final DexEditor editor;
	private final int[] items;
	private final MemberEntry item;
	private final int position;
	private final boolean editable;

	public DexMenuClickListener(DexEditor editor, int[] items, MemberEntry item, int position, boolean editable)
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
		
		// which indexes items. An id without a case does nothing.
		switch (items[which])
		{
			case R.string.dex_menu_edit:
				new ItemEditDialog(editor).showItem(item, position);
				break;
			case R.string.dex_menu_delete:
				// Deleting asks first and shows the field name. DeleteFieldListener runs only on
				// the positive button.
				new DialogBuilder(editor)
						.setTitle(R.string.delete_member_title)
						.setMessage(item.signature.name.data.value)
						.setPositiveButton(R.string.ok, new DeleteFieldListener(editor, editable, position))
						.setNegativeButton(R.string.cancel, null)
						.show();
				break;
		}
	}
}
