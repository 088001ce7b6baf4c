/*
 * Starts the given activity class to view a file once the file is delivered through the callback.
 * It uses an explicit VIEW intent with a file URI, started from the host's main activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import bin.mt.mpro.Main;

import java.io.File;

final class ActivityOpener implements FileCallback {
    final private Class targetClass;
    final private ArscResult host;

    ActivityOpener(ArscResult host, Class targetClass) {
		this.host = host;
		this.targetClass = targetClass;
	}

	@Override
    public final void onFile(File file) {
        Main main = this.host.contextHelper.main;
        Intent intent = new Intent(main, this.targetClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.fromFile(file));
        main.startActivity(intent);
    }
}
