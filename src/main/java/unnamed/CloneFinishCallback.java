package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Shows CloneTask's progress: what 0 is a message resource in arg1, 1 a percentage, 4 a message
 * text, 2 the end and -1 an error text.
 */
final class CloneFinishCallback extends Handler {
	private final ProgressHolder progress;
	private final ActivityContext session;

	CloneFinishCallback(CloneNameDialog owner, ProgressHolder progress, ActivityContext session, File outFile) {
		super(Looper.getMainLooper());
		this.progress = progress;
		this.session = session;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				progress.setMessageRes(msg.arg1);
				break;
			case 1:
				progress.setProgress(msg.arg1);
				break;
			case 4:
				progress.setMessage((String) msg.obj);
				break;
			case 2:
				progress.dialog.dismiss();
				session.reload();
				break;
			case -1:
				progress.dialog.dismiss();
				session.contextHelper.main.showError((String) msg.obj, false);
				break;
		}
	}
}
