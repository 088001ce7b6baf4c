/*
 * Password dialog that saves the data and key arrays under a name taken from the owner's file name
 * without its last extension, so report.tar.gz becomes report.tar. An empty password saves through
 * ByteEncryptor, and any other through PasswordEncryptor. On success it reports the returned path,
 * runs the host's tasks on the output directory when a host exists, and closes. Any exception is
 * logged and shown, and the dialog stays open.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

import java.io.File;

final class WriteTask extends SingleInputDialog {
	
	final UploadParams owner;
	final byte[] data;
	final byte[] key;

	WriteTask(UploadParams owner, BaseActivity activity, byte[] d, byte[] o) {
		super(activity);
		this.owner = owner;
		data = d;
		key = o;
	}
	
	@Override
	protected final void onConfirm() {
		String password = getText();
		
		try {
			String n = owner.file.getName();
			int nd = n.lastIndexOf('.');
			if (nd != -1)
				n = n.substring(0, nd);
			
			File dst;
			if (password.isEmpty()) {
				dst = ByteEncryptor.save(n, data, key);
			} else {
				dst = PasswordEncryptor.save(n, data, key, password);
			}
			
			owner.activity.showMessage(R.string.note_title,
				owner.activity.getString(R.string.saved_to, dst.getPath()),
				false);
			
			if (owner.host != null)
				owner.host.host.runTasks(new FileRecord[] {
					FileRecord.of(OutputDirectory.get().getAbsolutePath())
				});
				
			dialog.dismiss();
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			owner.activity.showError(e, false);
		}
	}
}
