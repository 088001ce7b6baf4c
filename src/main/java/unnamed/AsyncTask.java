package unnamed;

import android.os.Handler;
import android.os.Looper;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;

/**
 * Runs doInBackground on a thread of its own. The hooks run on the UI thread: onPreExecute before
 * the work, then onError or onPostExecute, then onFinally whatever happened.
 */
public abstract class AsyncTask {
	public ProgressDialogHelper progress;

	protected void onPreExecute() {}

	protected void doInBackground() throws Exception {}

	protected void onError(Exception e) {}

	protected void onPostExecute() {}

	protected void onFinally() {}

	public final void execute() {
		onPreExecute();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Exception error = null;
			try {
				doInBackground();
			} catch (Exception e) {
				error = e;
			}
			final Exception failure = error;
			handler.post(() -> {
				try {
					if (failure != null) {
						onError(failure);
					} else {
						onPostExecute();
					}
				} finally {
					onFinally();
				}
			});
		}).start();
	}

	public final void showProgress(BaseActivity activity, int message) {
		progress = new ProgressDialogHelper(activity, message).show();
	}

	public final void showProgress(BaseActivity activity) {
		showProgress(activity, R.string.wait);
	}

	public final void dismissProgress() {
		if (progress != null) progress.dismissQuietly();
	}
}
