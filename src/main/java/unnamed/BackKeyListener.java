package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import bin.mt.apk.DexEditor;

/**
 * Consumes back presses on the save progress dialog, so one press never closes it.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener
{
	final SaveDexTask saveTask;
	final ProgressDialogHolder owner;
	final ContextHelper scanner;
	long lastBackTime;

	BackKeyListener(SaveDexTask saveTask)
	{
		this.saveTask = saveTask;
		this.owner = null;
		this.scanner = null;
		lastBackTime = 0;
	}

	BackKeyListener(ProgressDialogHolder owner, ContextHelper helper)
	{
		this.saveTask = null;
		this.owner = owner;
		this.scanner = helper;
		this.lastBackTime = 0;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (owner != null)
		{
			return onProgressKey(keyCode, event);
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A second back press within two seconds cancels saving
			if (System.currentTimeMillis() - lastBackTime < 2000)
			{
				DexEditor.setCancelled(saveTask.editor, true);
			}
			else
			{
				saveTask.editor.showToast(R.string.press_back_to_cancel);
				// The first press only shows a toast and starts the two-second window.
				lastBackTime = System.currentTimeMillis();
			}

			return true;
		}

		return false;
	}

	/**
	 * The progress dialog's variant: the tip and the cancelling notice show as a LoadingDialog.
	 */
	private boolean onProgressKey(int keyCode, KeyEvent event)
	{
		// -1 marks a cancel already requested, so later keys pass through to the dialog.
		if (lastBackTime == -1)
		{
			return false;
		}

		// A second back press within two seconds cancels the operation
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			// lastBackTime starts at 0, so the first press always shows the tip and creates
			// loading before this branch can run. Only key-down counts, so one press is
			// counted once.
			if (System.currentTimeMillis() - lastBackTime < 2000L)
			{
				owner.cancelled = true;
				lastBackTime = -1;
				// The listener is detached so further back presses are not intercepted once
				// cancelling.
				owner.dialog.setOnKeyListener(null);
				owner.loading.setMessage(R.string.cancelling);
			}
			else
			{
				lastBackTime = System.currentTimeMillis();
				if (owner.loading == null)
				{
					owner.loading = LoadingDialog.makeText(scanner.main, R.string.cancel_tip, 0);
				}
				else
				{
					owner.loading.setMessage(R.string.cancel_tip);
				}
			}
			owner.loading.show();
			return true;
		}

		return false;
	}
}
