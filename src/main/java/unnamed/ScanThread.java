/*
 * On a worker thread, changes the owner and group of each of the scanner's items, posting each
 * name to the scanner's handler as message 0 and message 1 with onFinish at the end.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Gives FileScanner's items the owner and group ids, and the folders and files inside them when
 * asked.
 */
final class ScanThread extends Thread {
	private final FileScanner scanner;
	private final boolean dirs;
	private final boolean files;
	private final DialogInterface.OnDismissListener onFinish;

	ScanThread(FileScanner scanner, boolean dirs, boolean files, DialogInterface.OnDismissListener onFinish) {
		this.scanner = scanner;
		this.dirs = dirs;
		this.files = files;
		this.onFinish = onFinish;
	}

	@Override
	public final void run() {
		// Read once before the loop, so every item and nested path gets the same pair.
		int uid = scanner.spinnerDialog.owner();
		int gid = scanner.spinnerDialog.group();
		for (CopyItem item : scanner.items) {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(0, item.name));
			// A failed chown only records the name; stat and the folder pass still run.
			if (!AppStartup.chown(item.getPath(), uid, gid))
				scanner.failures.append(item.name).append('\n');
			// The shown owner and group come from this stat, not from uid and gid; a null stat
			// leaves them unchanged.
			FileStat stat = AppStartup.stat(item.getPath(), false, false);
			if (stat != null) {
				item.setUser(stat.userId, stat.userName);
				item.setGroup(stat.groupId, stat.groupName);
			}
			// Symbolic links to folders are not entered.
			if (item.isDirectory() && !item.isSymlink() && (dirs || files))
				scanner.scanDirectory(item.getPath() + "/", uid, gid, item.parentPath.length(), dirs, files);
		}
		scanner.handler.sendMessage(scanner.handler.obtainMessage(1, onFinish));
	}
}
