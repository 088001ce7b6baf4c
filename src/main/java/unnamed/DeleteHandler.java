package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * what 0 shows the name being deleted (obj); what 1 ends the deletion.
 */
final class DeleteHandler extends Handler {
	private final DeleteHelper owner;

	DeleteHandler(DeleteHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			owner.progressDialog.setMessage((String) msg.obj);
		} else {
			owner.progressDialog.dismiss();
			owner.fragment.contextHelper.runTasks(FileRecord.of(owner.fragment.currentPath));
		}
	}
}
