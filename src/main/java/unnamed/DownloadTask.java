/*
 * An UploadTask over an FTP list, built with its flag set to true.
 */
package unnamed;

final class DownloadTask extends UploadTask {
	DownloadTask(FtpFileList ftp) {
		super(ftp, true);
	}
}
