/*
 * Once it is given a local file, starts the activity class fixed at construction with a VIEW
 * intent whose data is that file's URI, adding FLAG_ACTIVITY_NEW_TASK to the intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import bin.mt.mpro.Main;

import java.io.File;

final class ClassViewOpener implements FileCallback {
	
	private final FtpFileList host;
	private final Class targetClass;
	
	ClassViewOpener(FtpFileList host, Class targetClass) {
		this.host = host;
		this.targetClass = targetClass;
	}
	
	@Override
	public final void onFile(File file) {
		final Main main = host.contextHelper.main;
		Intent intent = new Intent(main, targetClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.fromFile(file));
		
		main.startActivity(intent);
	}
	
}
