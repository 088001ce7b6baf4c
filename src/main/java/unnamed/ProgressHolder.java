/*
 * Wraps a non-cancelable dialog built from the progress_holder layout, with title, message and
 * progress-bar views. It exposes chainable setters that change those views directly, so the
 * setters and show belong on the UI thread. hide, showErrorOnUi, showMessageOnUi and
 * updateProgress instead post runnables through activity.runOnUiThread, so they can be called from
 * other threads.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;

public final class ProgressHolder {

	public final BaseActivity activity;
	public final AlertDialogHolder dialog;
	public final ProgressBar progressBar;
	public final TextView messageView;
	
	final TextView titleView;
	
	public ProgressHolder(BaseActivity activity) {
		this.activity = activity;
		
		View layout = activity.inflate(R.layout.progress_holder);
		
		titleView   = layout.findViewById(R.id.title);
		messageView = layout.findViewById(R.id.message);
		progressBar = layout.findViewById(R.id.progress);
		
		dialog = new DialogBuilder(activity).setView(layout).setNotCancelable().create();
	}
	
	public final ProgressHolder setMessageRes(int stringRes) {
		messageView.setText(stringRes);
		// Setting a message also forces the message view visible, whatever its layout default.
		messageView.setVisibility(View.VISIBLE);
		return this;
	}
	
	public final void hide() {
		activity.runOnUiThread(new HideProgressRunnable(this));
	}
	
	public final void showErrorOnUi(String string) {
		activity.runOnUiThread(new ShowErrorRunnable(this, string));
	}
	
	public final ProgressHolder show() {
		dialog.show();
		return this;
	}
	
	public final ProgressHolder setTitle(int stringRes) {
		titleView.setText(stringRes);
		return this;
	}
	
	public final ProgressHolder setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}
	
	public final void setOnKeyListener(DialogInterface.OnKeyListener keylistener) {
		dialog.setOnKeyListener(keylistener);
	}
	
	public final void showMessageOnUi(int messageRes) {
		activity.runOnUiThread(new SetMessageRunnable(this, messageRes));
	}
	
	public final ProgressHolder setProgress(int progress) {
		progressBar.setProgress(progress);
		return this;
	}
	
	public final void updateProgress(int messageRes) {
		// The argument is compared with the bar's current progress, so calling with 40 while the
		// bar already shows 40 posts nothing.
		if (progressBar.getProgress() != messageRes)
			activity.runOnUiThread(new UpdateProgressRunnable(this, messageRes));
	}
}
