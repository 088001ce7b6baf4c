/*
 * Polls FrameworkLoader.loading every 300 ms. Once it clears, the callback runs on the activity's
 * UI thread.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

final class WaitForLoadThread extends Thread
{
	final BaseActivity activity;
	final Runnable work;

	WaitForLoadThread(BaseActivity activity, Runnable callback)
	{
		this.activity = activity;
		this.work = callback;
	}

	@Override
	public final void run()
	{
		while (FrameworkLoader.loading)
		{
			try
			{
				sleep(300);
			}
			catch (InterruptedException ignored)
			{
			}
		}

		activity.runOnUiThread(work);
	}
}
