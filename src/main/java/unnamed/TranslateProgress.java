/*
 * Runs on the main looper, so TranslateTask's worker thread can post to it: message 0 only changes
 * the dialog text, while any other closes the dialog and then hands over entries or an error.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bin.mt.apk.TranslationMode;

import java.util.ArrayList;

/**
 * Shows a TranslateTask's progress: 0 the file being read, 1 the strings read, 2 the failure.
 */
final class TranslateProgress extends Handler {
	private final FileTranslator translator;
	private final ProgressHolder holder;
	private final TranslationMode mode;

	TranslateProgress(FileTranslator translator, ProgressHolder holder, TranslationMode mode) {
		super(Looper.getMainLooper());
		this.translator = translator;
		this.holder = holder;
		this.mode = mode;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			holder.setMessage((String) msg.obj);
			return;
		}
		holder.hide();
		if (msg.what == 1) {
			// The translator becomes the mode's save callback before the entries arrive.
			mode.saveCallback = translator;
			mode.setEntries((ArrayList<WordEntry>) msg.obj);
		} else {
			mode.showError((Exception) msg.obj, false);
		}
	}
}
