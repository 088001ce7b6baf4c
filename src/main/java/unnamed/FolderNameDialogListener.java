/*
 * Asks for a name and creates a folder or a file in the host's current directory. The constructor
 * builds the dialog and posts it to be shown, then posts the keyboard a little later. onClick
 * either creates at once or first asks for confirmation through OperationConfirmListener, which
 * carries the pressed button. createFolder validates the name, creates the entry and refreshes the
 * list.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bin.mt.mpro.Main;

import java.io.File;

public final class FolderNameDialogListener implements DialogInterface.OnClickListener
{
	final FileListFragment host;
	final EditText nameInput;
	private final AlertDialogHolder dialog;

	public FolderNameDialogListener(FileListFragment host)
	{
		this.host = host;
		View layout = host.contextHelper.inflate(R.layout.folder_name);
		((TextView) layout.findViewById(R.id.dialogTitle)).setText(R.string.mkfile);
		nameInput = (EditText) layout.findViewById(R.id.nameInput);
		dialog = host.contextHelper.newDialogBuilder()
				.setView(layout)
				.setPositiveButton(R.string.makedir, this)
				.setNegativeButton(R.string.makefile, this)
				.setNeutralButton(R.string.cancel, null)
				.create();
		// The keyboard task runs 200 ms after the dialog is shown, so the input field exists on
		// screen when it is focused.
		Main.postOnUiDelayed(DialogShowTask.forDialog(dialog), 150);
		Main.postOnUiDelayed(new KeyboardShowTask(this), 350);
	}

	final void createFolder(int result)
	{
		String name = nameInput.getText().toString();
		// Names containing "/" or "\" are rejected, so the entry is always a direct child of
		// rootPath.
		if (!name.contains("\\") && !name.contains("/"))
		{
			File file = new File(host.rootPath + name);
			if (FileStreams.exists(file))
			{
				host.contextHelper.showToast(R.string.file_exists_error);
				return;
			}

			// The positive button creates a directory and any other button creates a file.
			String path = result == DialogInterface.BUTTON_POSITIVE ? FileStreams.createDirectory(file) : FileStreams.createFile(file);
			if (path != null)
			{
				// The returned path is recorded in pendingNames before the refresh runs.
				host.pendingNames.add(path);
				host.contextHelper.runTasks(new FileRecord[]{FileRecord.of(host.currentPath)});
				host.updateSelection(false, null, false);
			}
			else
			{
				host.contextHelper.showMessage(FileStreams.lastError());
			}
		}
		else
		{
			host.contextHelper.showToast(R.string.group_404);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// An empty name does nothing, and the dialog still closes.
		if (nameInput.getText().length() == 0)
		{
			return;
		}

		ModeState selectedInfo = host.getSelectedInfo();
		if (selectedInfo != null && selectedInfo.enabled
				&& selectedInfo.mountPoint.length() == 1
				&& FileStreams.canWrite(host.rootPath))
		{
			new PrepareThread().start();
		}

		// When the selected info is present but not enabled, creation waits for the user's
		// confirmation.
		if (selectedInfo == null || selectedInfo.enabled)
		{
			createFolder(which);
		}
		else
		{
			host.contextHelper.newDialogBuilder().setTitle(R.string.mkfile)
					.setMessage(R.string.rootMkdir)
					.setPositiveButton(R.string.yes, new OperationConfirmListener(this, selectedInfo, which))
					.setNegativeButton(R.string.cancel, null)
					.show();
		}
	}
}
