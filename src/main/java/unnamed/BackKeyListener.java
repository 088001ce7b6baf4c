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
	long lastBackTime;

	BackKeyListener(SaveDexTask saveTask)
	{
		this.saveTask = saveTask;
		lastBackTime = 0;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A second back press within two seconds cancels saving
			if (System.currentTimeMillis() - lastBackTime < 2000)
			{
				DexEditor.setCancelled(saveTask.editor, true);
			}
			else
			{
				saveTask.editor.showToast(2131624492);
				// The first press only shows a toast and starts the two-second window.
				lastBackTime = System.currentTimeMillis();
			}

			return true;
		}

		return false;
	}
}
