/*
 * Turns numbered messages from the upload task into updates of the shared progress dialog on the
 * handler's thread, reading counts and sizes straight from the owner's copy queue. Codes 0 to 5
 * cover totals, list ready, progress, speed, finish and current file, and any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import bin.mt.mpro.R;

final class CopyHostProgressHandler extends Handler {
	
	final CopyHandlerHost task;
	
	CopyHostProgressHandler(CopyHandlerHost owner) {
		this.task = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: //件数と合計サイズ
				task.dialog.setSummary(task.queue.totalCount + " (" + SizeFormatter.format(task.queue.totalSize) + ")");
				return;
			case 1: //一覧の準備完了
				task.dialog.setSummary(task.queue.totalCount + " (" + SizeFormatter.format(task.queue.totalSize) + ")");
				task.dialog.setMessageId(R.string.transferring);
				task.dialog.setStatusCancelling();
				return;
			case 2: //進捗
				task.dialog.setSummary((task.queue.totalCount - task.queue.doneCount) +
						" (" + SizeFormatter.format(task.queue.totalSize - task.queue.doneSize) + ")");
				// This guards the percentage against division by zero; for example, 30 of 120
				// bytes done gives 30*100/120 = 25.
				if (task.queue.totalSize != 0) {
					task.dialog.setProgress((int) (task.queue.doneSize * 100 / task.queue.totalSize));
				}
				return;
			case 3: //転送速度
				task.dialog.setSpeed(SizeFormatter.format(msg.arg1) + "/s");
				return;
			case 4: //終了
				// Code 4 ends the selection in the source and reloads the remote listing.
				task.source.clearSelection();
				task.ftp.updateSelection(true, null, false);
				return;
			case 5: //処理中のファイル
				task.dialog.setCurrentFile((String) msg.obj);
				return;
			default:
		}
	}
	
}
