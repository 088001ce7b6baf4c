/*
 * Any dialog button this is set on starts an ApplyChangesTask with owner; which is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class CreateFolderListener implements DialogInterface.OnClickListener {
	final CreateFolderDialog owner;

	CreateFolderListener(CreateFolderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ApplyChangesTask(owner).execute();
	}
}
