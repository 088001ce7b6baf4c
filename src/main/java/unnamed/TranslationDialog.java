/*
 * Serves as file callback, job listener and main-thread handler at once; onFile sets the output
 * and shows the dialog before the thread starts, so onProgress and handleMessage find both ready.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bin.mt.mpro.R;

import java.io.File;

/**
 * Re-assembles a dex into "<name>_new.dex" beside it, showing the progress; XmlCompileThread does
 * the work and answers 2 when done, 3 with the failure.
 */
final class TranslationDialog extends Handler implements FileCallback, DexDecompileJob.Listener {
	private final ContextHelper helper;
	private final ActivityContext context;
	private ProgressDialogHelper progress;
	private File output;

	TranslationDialog(ContextHelper helper, ActivityContext context) {
		super(Looper.getMainLooper());
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onFile(File file) {
		String name = file.getName();
		// Strips a trailing .dex before adding the suffix: classes.dex gives classes_new.dex,
		// notes.txt gives notes.txt_new.dex.
		output = new File(file.getParentFile(), (name.endsWith(".dex") ? name.substring(0, name.length() - 4) : name) + "_new.dex");
		progress = helper.createMenuItem(R.string.mt_compile).show();
		new XmlCompileThread(new DexDecompileJob(helper, Uri.fromFile(file), Uri.fromFile(output), this), this).start();
	}

	@Override
	public void onProgress(int percent) {
		// Called from the worker thread, so the update is posted to the main looper; a negative
		// percent stands for the saving stage.
		post(() -> progress.setMessageText(percent < 0 ? helper.getString(R.string.saving) : percent + "%"));
	}

	@Override
	public void handleMessage(Message msg) {
		progress.dismissQuietly();
		if (msg.what == 2) {
			helper.main.showToast(helper.getString(R.string.saved_to, output.getName()));
			context.loadListing();
		} else {
			helper.reportError((Throwable) msg.obj);
		}
	}
}
