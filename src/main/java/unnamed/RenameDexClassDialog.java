package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;

public final class RenameDexClassDialog extends SingleInputDialog
{
	final DexEditor editor;
	final String oldName;
	final boolean isPackage;

	RenameDexClassDialog(DexEditor editor, BaseActivity activity, String oldName, boolean isPackage)
	{
		super(activity);

		this.editor = editor;
		this.oldName = oldName;
		this.isPackage = isPackage;
	}

	@Override
	public final void onConfirm()
	{
		// Dots become slashes to match the slash-separated form used in classNames and package
		// paths.
		String newName = getText().replace('.', '/').trim();

		// A blank or unchanged name closes the dialog without renaming.
		if (newName.length() == 0 || newName.equals(oldName))
		{
			dialog.dismiss();
		}
		else
		{
			// A name already used in this package keeps the dialog open with a message.
			for (String clazz : DexEditor.getCurrentPackage(editor).classNames)
			{
				if (clazz.equals(newName))
				{
					editor.showMessage(String.format(editor.getString(R.string.class_name_unchanged), newName));
					return;
				}
			}

			String oldName = this.oldName.replace('.', '/');

			// For a package, both names get a trailing '/'.
			if (isPackage)
			{
				newName += '/';
				oldName += '/';
			}

			DexEditor.renameClasses(editor, DexEditor.getCurrentPackage(editor).path + oldName, DexEditor.getCurrentPackage(editor).path + newName);
			DexEditor.modified = true;
			DexEditor.getClassMap(editor).clear();

			// Rebuild the class map, keyed by the descriptor without its leading 'L' and trailing ';'
			for (WordRef ref : DexEditor.getDexFile(editor).classes.list())
			{
				String key = ref.type.descriptor.data.value;
				// For example, "Lcom/a/B;" becomes "com/a/B".
				key = key.substring(1, key.length() - 1);
				DexEditor.getClassMap(editor).put(key, ref);
			}

			// The tree is rebuilt from the new keys so that renamed paths show up.
			DexEditor.getClassTree(editor).rebuild(DexEditor.getClassMap(editor).keySet());
			DexEditor.refreshClassList(editor);
			dialog.dismiss();
		}
	}
}
