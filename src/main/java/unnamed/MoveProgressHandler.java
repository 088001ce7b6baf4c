package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * A move's progress: what 0 the entry in work (obj), 1 the count, 2 a file done, 3 the file's
 * percent, 4 the end with the moved names (obj), which the target pane marks.
 */
final class MoveProgressHandler extends Handler {
	private final FileTransferTask task;

	MoveProgressHandler(FileTransferTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		FileTransferTask t = task;
		switch (msg.what) {
			case 0:
				t.progressPanel.setMessage((String) msg.obj);
				break;
			case 1:
				t.progressPanel.setProgress(t.processed * 100 / Math.max(1, t.totalCount));
				break;
			case 2:
			case 3:
				t.progressPanel.setSecondaryProgress(Math.max(0, t.pendingIndex));
				break;
			case 4:
				t.progressPanel.dialog.dismiss();
				for (Object name : (List<?>) msg.obj)
					t.targetPanel.pendingNames.add((String) name);
				t.targetPanel.updateSelection(true, null, false);
				t.sourcePanel.contextHelper.dispatchTask(t.targetPanel, FileRecord.of(t.targetPanel), FileRecord.of(t.sourcePanel.currentPath));
				break;
		}
	}
}
