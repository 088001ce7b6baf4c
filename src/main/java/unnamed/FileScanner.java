/*
 * Changes ownership of the selected items, recursing into directories. show opens a SpinnerDialog,
 * and startScan reads its two check boxes and starts a ScanThread. That thread relies on
 * scanDirectory, which posts each path to the handler and collects failed paths in failures.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import java.util.List;

public final class FileScanner
{
	/**
	 * Failed display paths, one per line, in the order they were visited.
	 */
	final StringBuilder failures = new StringBuilder();
	final Handler handler = new LogMessageHandler(this);
	final FileListFragment host;
	List<CopyItem> items;
	SpinnerDialog spinnerDialog;
	AlertDialogHolder scanDialog;

	private final boolean anyDirectory;

	public FileScanner(FileListFragment host)
	{
		this.host = host;
		this.items = host.getSelectedItems();
		boolean foundDir = false;
		// Stops at the first directory; the flag is passed to SpinnerDialog.
		for (CopyItem item : items)
		{
			if (item.isDirectory())
			{
				foundDir = true;
				break;
			}
		}
		this.anyDirectory = foundDir;
	}

	static void startScan(FileScanner scanner, DialogInterface.OnDismissListener onFinish)
	{
		ContextHelper context = scanner.host.contextHelper;
		// Both check boxes are read here, on the calling thread, before the work moves to
		// ScanThread.
		boolean dirsChecked = scanner.spinnerDialog.dirsCheckBox.isChecked();
		boolean filesChecked = scanner.spinnerDialog.filesCheckBox.isChecked();
		scanner.scanDialog = context.newDialogBuilder()
				.setTitle(R.string.chmod)
				.setMessage(R.string.collecting)
				.setNotCancelable()
				.show();
		new ScanThread(scanner, dirsChecked, filesChecked, onFinish).start();
	}

	/**
	 * rootPath must end with "/" because entry names are appended directly. rootPathLen strips the
	 * common prefix for display: rootPath "/sdcard/a/" with rootPathLen 8 turns "/sdcard/a/b" into
	 * "a/b".
	 */
	final void scanDirectory(String rootPath, int mode, int value, int rootPathLen, boolean dirsOnly, boolean filesOnly)
	{
		ListedFile[] children = FileStreams.list(null, rootPath, true, false);
		for (ListedFile entry : children)
		{
			String newPath = rootPath + entry.name;
			String displayPath = newPath.substring(rootPathLen);

			if (entry.isDirectory)
			{
				if (dirsOnly)
				{
					handler.sendMessage(handler.obtainMessage(0, displayPath));
					if (!AppStartup.chown(newPath, mode, value))
					{
						failures.append(displayPath).append('\n');
						// A directory whose chown fails is not descended into.
						continue;
					}
				}
				// Linked directories are changed themselves but not recursed, which keeps the walk
				// from following links.
				if (!entry.isLink)
				{
					scanDirectory(newPath + "/", mode, value, rootPathLen, dirsOnly, filesOnly);
				}
			}
			else if (filesOnly)
			{
				handler.sendMessage(handler.obtainMessage(0, displayPath));
				if (!AppStartup.chown(newPath, mode, value))
				{
					failures.append(displayPath).append('\n');
				}
			}
		}
	}

	public final void show(DialogInterface.OnDismissListener onFinish)
	{
		ContextHelper context = host.contextHelper;

		// A single item pre-fills its current user and group IDs, while several items start with
		// empty fields.
		if (items.size() == 1)
		{
			CopyItem item = items.get(0);
			spinnerDialog = new SpinnerDialog(this, String.valueOf(item.userId), String.valueOf(item.groupId),
					anyDirectory, onFinish).setTitle(item.name).show();
		}
		else
		{
			spinnerDialog = new SpinnerDialog(this, "", "", anyDirectory, onFinish)
					.setTitle(context.formatString(R.string.confirmDelete, items.size())).show();
		}
	}
}
