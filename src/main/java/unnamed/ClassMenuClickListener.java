package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DexEditor;

/**
 * Menu for a class or package row. Each case matches a string id taken from items, not a row
 * position.
 */
public final class ClassMenuClickListener implements DialogInterface.OnClickListener 
{
	private final DexEditor editor;
	private final int[] items;
	private final String className;
	private final boolean isPackage;
	
	public ClassMenuClickListener(DexEditor editor, int[] items, String className, boolean isPackage)
	{
		this.editor = editor;
		this.items = items;
		this.className = className;
		this.isPackage = isPackage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final int[] items = this.items;
		final boolean isPackage = this.isPackage;
		
		switch (items[which])
		{
			case R.string.class_menu_full_name:
				new DialogBuilder(editor)
						.setTitle(R.string.class_menu_full_name)
						.setMessage(className)
						.setPositiveButton(R.string.ok, new DeleteClassListener(editor, isPackage, className))
						.setNegativeButton(R.string.cancel, null)
						.show();
				break;
			// The rename dialog opens with the current name filled in and selected.
			case R.string.class_menu_rename:
				new RenameDexClassDialog(editor, editor, className, isPackage)
					.setTitle(R.string.class_menu_rename)
					.setText(className)
					.selectAll()
					.show(true);
				break; 
			case R.string.class_menu_open:
				// The classIndex key is the current package path followed by the class name.
				editor.viewClass(editor.classIndex.get(editor.currentPackage.path + className).type.descriptor.data.value, R.string.copied);
				break;
		}
	}
}
