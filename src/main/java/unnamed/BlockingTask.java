package unnamed;

import bin.mt.mpro.Main;

public final class BlockingTask
{
	public boolean applyToAll;
	public int choice;
	boolean cancelled;
	final ContextHelper helper;
	final boolean showExtra;
	/**
	 * volatile so a change made on another thread is seen by the polling loop.
	 */
	volatile boolean waiting;

	public BlockingTask(ContextHelper helper)
	{
		this(helper, false);
	}

	public BlockingTask(ContextHelper helper, boolean showExtra)
	{
		// Choice 0 preselects the first option.
		this.choice = 0;
		this.cancelled = false;
		this.helper = helper;
		this.showExtra = showExtra;
	}

	// Shows the choice dialog on the UI thread and blocks until it is answered
	public final void runAndWait(String message)
	{
		this.waiting = true;
		Main.postOnUi(new ConfirmRadioTask(this, message));
		// Call off the UI thread. The dialog it waits on is posted there, and this loop sleeps in
		// 200 ms steps until waiting clears.
		while (this.waiting)
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException ignored)
			{

			}
		}
	}

	public final boolean isNotCancelled()
	{
		// After "apply to all" the last choice stands for the rest and nobody is asked again.
		return !this.cancelled && !this.applyToAll;
	}
}
