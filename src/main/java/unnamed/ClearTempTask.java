package unnamed;

import java.util.HashSet;
import java.util.Iterator;

/** Deletes the temp folders of closed FTP panes, including files written after the close. */
final class ClearTempTask {
	static final HashSet<FtpFileList> lists = new HashSet<>();

	static synchronized void clean() {
		for (Iterator<FtpFileList> it = lists.iterator(); it.hasNext(); ) {
			FtpFileList list = it.next();
			if (list.closed) {
				FileDeleter.deleteRecursively(list.tempDir);
				it.remove();
			}
		}
	}
}
