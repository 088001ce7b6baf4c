/*
 * Holds the shared state of a background framework load. loadAsync sets loading and starts a
 * FrameworkReadThread. loadThen either runs its task at once or shows a dialog and waits for
 * loading to clear.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

public class FrameworkLoader
{
	static boolean loading = true;
	private static boolean loaded = true;
	public static int progress = 0;

	static byte[] bytes;
	public static ApkLoader loader;

	static ProgressDialogHelper dialog;

	public static void reset()
	{
		bytes = null;
		FileRepository.setPayload(null);
		loaded = true;
	}

	/**
	 * Triggers loadAsync once; it runs again only after reset sets loaded back to true.
	 */
	public static void ensureLoaded()
	{
		if (loaded)
		{
			loaded = false;
			loadAsync(false);
		}
	}

	public static void loadThen(BaseActivity context, Runnable task)
	{
		// When loading is set, the task runs later on the UI thread through WaitForLoadThread.
		// Otherwise it runs at once on the calling thread.
		if (loading)
		{
			synchronized (FrameworkLoader.class)
			{
				if (loading)
				{
					dialog = new ProgressDialogHelper(context, R.string.load_framework).show();
				}
			}

			new WaitForLoadThread(context, task).start();
		}
		else
		{
			task.run();
		}
	}

	public static void loadAsync(boolean stayBlocked)
	{
		synchronized (FrameworkLoader.class)
		{
			// Without a framework, loading is cleared at once, so waiting threads stop polling.
			if (!DeviceUtils.hasFramework())
			{
				progress = 0;
				loading = false;
				return;
			}

			loading = true;
		}

		new FrameworkReadThread(stayBlocked).start();
	}

	public static byte[] getBytes()
	{
		return bytes;
	}
}
