/*
 * Wraps a non-cancelable progress dialog. Callers update it through small setters.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressDialogHolder
{
	private final TextView speedView;
	private final TextView messageView;
	private final TextView statusView;
	private final TextView summaryView;
	private final TextView fileView;
	private final ProgressBar progressBar;

	public boolean cancelled = false;
	public final AlertDialogHolder dialog;
	LoadingDialog loading;

	/**
	 * A null src or dst hides its whole row instead of showing an empty path.
	 */
	public ProgressDialogHolder(ContextHelper context, String src, String dst)
	{
		View layout = context.inflate(R.layout.progress_dialog);
		if (src == null)
		{
			layout.findViewById(R.id.srcRow).setVisibility(View.GONE);
		}
		else
		{
			((TextView) layout.findViewById(R.id.srcPath)).setText(src);
		}

		if (dst == null)
		{
			layout.findViewById(R.id.dstRow).setVisibility(View.GONE);
		}
		else
		{
			((TextView) layout.findViewById(R.id.dstPath)).setText(dst);
		}

		summaryView = (TextView) layout.findViewById(R.id.summary);
		speedView = (TextView) layout.findViewById(R.id.speed);
		messageView = (TextView) layout.findViewById(R.id.dialogTitle);
		statusView = (TextView) layout.findViewById(R.id.text1);
		fileView = (TextView) layout.findViewById(R.id.text2);
		progressBar = (ProgressBar) layout.findViewById(R.id.progress);
		dialog = context.newDialogBuilder().setView(layout).setNotCancelable().create();
		// The back key goes to BackKeyListener because the dialog itself is not cancelable.
		dialog.setOnKeyListener(new BackKeyListener(this, context));
	}

	public final ProgressDialogHolder setMessageId(int res)
	{
		messageView.setText(res);
		return this;
	}

	/**
	 * A LoadingDialog, when set, is dismissed before the main dialog.
	 */
	public final void dismissDialog()
	{
		if (loading != null)
		{
			loading.dismiss();
		}

		dialog.dismiss();
	}

	public final void setSpeed(String speed)
	{
		speedView.setText(speed);
	}

	public final void setStatusCancelling()
	{
		statusView.setText(R.string.thread_cancelling);
	}

	public final void setProgress(int val)
	{
		progressBar.setProgress(val);
	}

	public final void setCurrentFile(String path)
	{
		fileView.setText(path);
	}

	public final void setSummary(String summary)
	{
		summaryView.setText(summary);
	}
}
