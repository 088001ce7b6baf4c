/*
 * Receives rename progress on the handler's thread. Message 0 replaces the dialog text with the
 * string in obj. Message 1 refreshes the listing, closes the dialog and reports the result. The
 * failure list is shared with the worker thread, which fills it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class RenameProgressHandler extends Handler {
	final RenamePreviewDialog parent;
	final AlertDialogHolder dialog;
	final ArrayList items;
	
	RenameProgressHandler(RenamePreviewDialog parent, AlertDialogHolder dialog,
			ArrayList items) {
		this.parent = parent;
		this.dialog = dialog;
		this.items = items;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			case 0: {
				dialog.setMessage((String) msg.obj);
				break;
			}
			
			case 1: {
				parent.owner.fragment.updateSelection(true, null, false);
				parent.owner.fragment.contextHelper.dispatchTask(parent.owner.fragment, 
						FileRecord.of(parent.owner.fragment), FileRecord.empty());
				dialog.dismiss();
				// An empty failure list means every rename succeeded. Otherwise the failed entries
				// are listed in a new dialog.
				if(items.size() == 0) {
					parent.owner.fragment.contextHelper.showToast(R.string.done);
				} else {
					FileActionHandler owner = parent.owner;
					ArrayList adapterItems = items;
					View view = owner.fragment.contextHelper.inflate(R.layout.dlg_msg_lists);
					((TextView) view.findViewById(R.id.message)).setText(R.string.text_failed);
					ListView listView = (ListView) view.findViewById(R.id.list);
					ListViewUtils.applyStyle(listView);
					listView.setAdapter(new ArrayAdapter(
							owner.fragment.contextHelper.main, 
							R.layout.listitem_message, adapterItems));
					owner.fragment.contextHelper.newDialogBuilder().setView(view).setPositiveButton(R.string.ok, null)
							.show();
				}
				break;
			}
		}
	}
}
