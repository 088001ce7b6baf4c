package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
	final ProgressDialogHolder owner;
	final ContextHelper scanner;
	long lastBackTime;

	BackKeyListener(ProgressDialogHolder owner, ContextHelper helper)
	{
		this.owner = owner;
		this.scanner = helper;
		this.lastBackTime = 0;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// -1 marks a cancel already requested, so later keys pass through to the dialog.
		if (lastBackTime == -1)
		{
			return false;
		}

		// A second back press within two seconds cancels the operation
		if (event.getAction() == 0 && keyCode == KeyEvent.KEYCODE_BACK)
		{
			// lastBackTime starts at 0, so the first press always shows the tip and creates
			// loading before this branch can run. Only key-down (action 0) counts, so one press is
			// counted once.
			if (System.currentTimeMillis() - lastBackTime < 2000L)
			{
				owner.cancelled = true;
				lastBackTime = -1;
				// The listener is detached so further back presses are not intercepted once
				// cancelling.
				owner.dialog.setOnKeyListener(null);
				owner.loading.setMessageRes(R.string.cancelling);
			}
			else
			{
				lastBackTime = System.currentTimeMillis();
				if (owner.loading == null)
				{
					owner.loading = LoadingDialog.create(scanner.main, R.string.cancel_tip, 0);
				}
				else
				{
					owner.loading.setMessageRes(R.string.cancel_tip);
				}
			}
			owner.loading.show();
			return true;
		}

		return false;
	}
}
