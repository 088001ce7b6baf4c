package unnamed;

import android.content.DialogInterface;

import java.io.File;

/** Uploads an edited local copy back to the server. */
final class UploadChangesListener implements DialogInterface.OnClickListener {
	final FtpFileList ftp;
	final File file;

	UploadChangesListener(FtpFileList ftp, File file) {
		this.ftp = ftp;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new SaveFileTask(new FileUploadState(ftp, file)).execute();
	}
}
