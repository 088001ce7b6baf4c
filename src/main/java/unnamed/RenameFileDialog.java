package unnamed;

import bin.mt.apk.DictionaryManager;
import bin.mt.mpro.BaseActivity;

import java.io.File;

public final class RenameFileDialog extends SingleInputDialog
{
	final DictionaryManager manager;
	final String oldName;
	final File sourceFile;

	RenameFileDialog(DictionaryManager manager, BaseActivity activity, String oldName, File sourceFile)
	{
		super(activity);

		this.manager = manager;
		this.oldName = oldName;
		this.sourceFile = sourceFile;
	}

	@Override
	protected final void onConfirm()
	{
		String newName = getText();

		// A blank name, or one that differs only in case, closes the dialog without renaming.
		if (newName.length() == 0 || newName.equalsIgnoreCase(oldName))
		{
			dialog.dismiss();
		}
		else
		{
			// The typed name has no extension, so it is added here.
			newName += FileRepository.extension;
			File dest = new File(sourceFile.getParentFile(), newName);

			// An existing target keeps the dialog open with a toast, so no file is overwritten.
			if (dest.exists())
			{
				manager.showToast(R.string.name_exists);
			}
			else
			{
				// A failed rename keeps the dialog open too.
				if (!sourceFile.renameTo(dest))
				{
					manager.showToast(R.string.operation_failed);
					return;
				}
				FileRepository.runPayload();
				DictionaryManager.getAdapter(manager).notifyDataSetChanged();
				dialog.dismiss();
			}
		}
	}
}
