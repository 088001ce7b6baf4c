package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/** Lists the FTP pane's working folder: folders first, by name, after the parent link. */
final class FileEntryLoader {
	static FtpEntry[] load(FtpFileList list) throws IOException {
		ArrayList<FtpEntry> entries = new ArrayList<>();
		for (RemoteFile file : list.ftpClient.list()) {
			if (!EntryFilter.isSpecial(file)) {
				entries.add(new FtpEntry(file, list.loadedPath));
			}
		}
		Collections.sort(entries, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.name.compareToIgnoreCase(b.name));
		if (list.loadedPath.length() > 1) {
			entries.add(0, FtpEntry.createParentLink());
		}
		return entries.toArray(new FtpEntry[0]);
	}
}
