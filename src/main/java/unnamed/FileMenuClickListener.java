package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DictionaryManager;

import java.io.File;

/**
 * Two-row menu for a dictionary file: row 0 renames, and any other row asks to delete.
 */
public final class FileMenuClickListener implements DialogInterface.OnClickListener 
{
	private final DictionaryManager manager;
	private final String fileName;
	private final File file;
	
	public FileMenuClickListener(DictionaryManager manager, String fileName, File file)
	{
		this.manager = manager;
		this.fileName = fileName;
		this.file = file;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
		{
			// The rename dialog opens with the current name selected.
			new RenameFileDialog(manager, manager, fileName, file)
				.setTitle(R.string.menu_rename)
				.setText(fileName)
				.selectAll()
				.show(true);
		}
		else
		{
			// Deleting asks first. DeleteDictionaryListener runs only on the positive button.
			new DialogBuilder(manager)
					.setTitle(R.string.menu_delete)
					.setMessage(manager.getString(R.string.delete_confirm, fileName))
					.setPositiveButton(R.string.ok, new DeleteDictionaryListener(manager, file))
					.setNegativeButton(R.string.cancel, null)
					.show();
		}
	}

}
