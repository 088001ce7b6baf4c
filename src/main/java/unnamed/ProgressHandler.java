/*
 * Applies progress messages to the browser's loadTask dialog on the handler's thread. The what
 * codes are: 0 total summary, 1 total with confirm state, 2 and 6 remaining counts with speed and
 * percentage, 3 finished, 4 close and refresh, 5 current file, 7 close.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler
{
	final FileBrowser owner;

	ProgressHandler(FileBrowser fileBrowser)
	{
		owner = fileBrowser;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 0:
			{
				owner.loadTask.setSummary(owner.entryAdapter.totalCount + " (" + SizeFormatter.format(owner.entryAdapter.totalSize) + ")");
				break;
			}
			case 1:
			{
				owner.loadTask.setSummary(owner.entryAdapter.totalCount + " (" + SizeFormatter.format(owner.entryAdapter.totalSize) + ")");
				owner.loadTask.setMessageId(R.string.confirm);
				owner.loadTask.setStatusCancelling();
				break;
			}
			case 2:
			{
				owner.loadTask.setSummary(owner.entryAdapter.totalCount - owner.entryAdapter.doneCount + " (" + SizeFormatter.format(owner.entryAdapter.totalSize - owner.entryAdapter.doneSize) + ")");
				owner.loadTask.setSpeed(SizeFormatter.format(owner.pathStack.speed(0)) + "/s");
				// The percentage is skipped while the total is zero, so the division never has a
				// zero divisor. For example, doneSize 50 of totalSize 200 gives 50 * 100 / 200 =
				// 25.
				if (owner.entryAdapter.totalSize != 0)
				{
					owner.loadTask.setProgress((int) (owner.entryAdapter.doneSize * 100 / owner.entryAdapter.totalSize));
				}
				break;
			}
			case 3:
			{
				owner.loadTask.setSummary("0 (" + SizeFormatter.format(0) + ")");
				owner.loadTask.setProgress(100);
				// The finished state stays visible for 200 ms before message 4 closes the dialog
				// and refreshes.
				owner.handler.sendEmptyMessageDelayed(4, 200);
				break;
			}
			case 4:
			{
				owner.context.clearSelection();
				owner.loadTask.dismissDialog();
				owner.context.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				owner.settings.updateSelection(false, null, false);
				break;
			}
			case 5:
			{
				// Message 5 expects msg.obj to be a String path.
				owner.loadTask.setCurrentFile((String) msg.obj);
				break;
			}
			case 6:
			{
				owner.loadTask.setSummary(owner.entryAdapter.totalCount - owner.entryAdapter.doneCount + " (" + SizeFormatter.format(owner.entryAdapter.totalSize - owner.entryAdapter.doneSize - owner.startTime) + ")");
				String speed = SizeFormatter.format(owner.pathStack.speed(owner.startTime)) + "/s";
				owner.loadTask.setSpeed(speed);
				if (owner.entryAdapter.totalSize != 0)
				{
					owner.loadTask.setProgress((int) ((owner.entryAdapter.doneSize + owner.startTime) * 100 / owner.entryAdapter.totalSize));
				}
				break;
			}
			case 7:
			{
				owner.loadTask.dismissDialog();
				break;
			}
		}
	}
}
