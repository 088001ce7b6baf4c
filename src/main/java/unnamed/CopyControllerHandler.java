/*
 * Applies copy progress to the dialog on the handler's thread. Each message code selects one
 * update: 0 shows the scanned count and size, 1 marks the scan finished and switches to the
 * downloading state, 2 shows what remains and the percent done, 3 shows speed from arg1, 4 clears
 * the selection and refreshes the listing, and 5 shows the file now being copied.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class CopyControllerHandler extends Handler {
	final CopyController controller;
	CopyControllerHandler(CopyController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			case 0: {
				controller.session.setSummary(controller.progress.totalCount + " ("
						+ SizeFormatter.format(controller.progress.totalSize) + ")");
				break;
			}
			
			case 1: {
				controller.session.setSummary(controller.progress.totalCount + " ("
						+ SizeFormatter.format(controller.progress.totalSize) + ")");
				controller.session.setMessageId(R.string.progress_downloading);
				controller.session.setStatusCancelling();
				break;
			}
			
			case 2: {
				controller.session.setSummary((controller.progress.totalCount - controller.progress.doneCount) + " ("
						+ SizeFormatter.format(controller.progress.totalSize - controller.progress.doneSize) + ")");
				// Skips the percentage when nothing has size, avoiding division by zero. The 100L
				// forces long arithmetic; for example, doneSize 512 of totalSize 2048 gives 25.
				if(controller.progress.totalSize != 0)
					controller.session.setProgress((int) (controller.progress.doneSize * 100L / controller.progress.totalSize));
				break;
			}
			
			case 3: {
				controller.session.setSpeed(SizeFormatter.format(msg.arg1) + "/s");
				break;
			}
			
			case 4: {
				controller.host.clearSelection();
				controller.host.contextHelper.runTasks(FileRecord.empty());
				controller.source.updateSelection(false, null, false);
				break;
			}
			
			case 5: {
				controller.session.setCurrentFile((String) msg.obj);
				break;
			}
		}
	}
}
