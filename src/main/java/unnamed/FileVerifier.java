/*
 * Sets the mode of every selected item on a worker thread and compares the mode read back with the
 * symbolic mode the dialog asked for. showDialog must run before runOperation, which reads
 * chmodDialog. The handler gets message 0 with each item's name and message 1 with the dismiss
 * listener at the end.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import java.util.List;

/**
 * Changes the mode of the selected items, then reads each back: those that did not take the mode
 * are listed at the end.
 */
final class FileVerifier {
	final FileListFragment source;
	final StringBuilder mismatches = new StringBuilder();
	final Handler handler = new ResultHandler(this);
	final List<CopyItem> items;
	ChmodDialog chmodDialog;
	AlertDialogHolder progressDialog;

	FileVerifier(FileListFragment source) {
		this.source = source;
		items = source.getSelectedItems();
	}

	/**
	 * Special bits need root. One item starts from its own mode.
	 */
	final void showDialog(DialogInterface.OnDismissListener listener) {
		// Twelve boxes, all clear, unless there is a single item whose mode text has nine
		// characters to start from.
		boolean[] states = new boolean[12];
		String mode = items.get(0).modeText;
		if (items.size() == 1 && mode.length() == 9)
			states = PermissionsDialog.parsePermissions(mode);
		chmodDialog = new ChmodDialog(this, source.contextHelper, AppStartup.isRootAvailable(), listener, source.contextHelper);
		chmodDialog.setPermissions(states).showDialog();
	}

	static void runOperation(FileVerifier verifier, DialogInterface.OnDismissListener listener) {
		String symbolic = verifier.chmodDialog.getSymbolic();
		String octal = verifier.chmodDialog.getOctal();
		verifier.progressDialog = verifier.source.contextHelper.newDialogBuilder().setTitle(R.string.chmod)
				.setMessage("").setNotCancelable().show();
		new Thread(() -> {
			for (CopyItem item : verifier.items) {
				verifier.handler.sendMessage(verifier.handler.obtainMessage(0, item.name));
				AppStartup.chmod(item.getPath(), octal);
				// The mode is read back after chmod, so the row shows what the file really has,
				// and that value is what gets compared.
				item.modeText = AppStartup.getMode(item.getPath());
				item.permissionText = item.modeText + "  " + item.timeText;
				// mismatches is filled on the worker thread and is only complete once message 1 is
				// sent.
				if (!item.modeText.equals(symbolic))
					verifier.mismatches.append(item.name).append('\n');
			}
			verifier.handler.sendMessage(verifier.handler.obtainMessage(1, listener));
		}).start();
	}
}
