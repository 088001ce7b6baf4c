package unnamed;

import org.apache.commons.net.ftp.FTPFile;

import java.util.Date;

/** One entry of a remote listing. type: 0 file, 1 directory, 2 link. */
public final class RemoteFile {
	public final String name;
	public final int type;
	public final long size;
	public final Date date;
	public final String link;

	RemoteFile(FTPFile file) {
		name = file.getName();
		type = file.getType();
		size = file.getSize();
		date = file.getTimestamp() == null ? new Date(0) : file.getTimestamp().getTime();
		link = file.getLink();
	}
}
