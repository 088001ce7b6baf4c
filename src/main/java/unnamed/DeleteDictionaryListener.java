/*
 * Confirming deletes file without checking whether that worked, calls FileRepository.runPayload,
 * then tells the manager's adapter its data changed so the list redraws.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DictionaryManager;

import java.io.File;

/**
 * Deletes a dictionary file and lists the dictionaries again.
 */
final class DeleteDictionaryListener implements DialogInterface.OnClickListener {
	private final DictionaryManager manager;
	private final File file;

	DeleteDictionaryListener(DictionaryManager manager, File file) {
		this.manager = manager;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		file.delete();
		FileRepository.runPayload();
		DictionaryManager.getAdapter(manager).notifyDataSetChanged();
	}
}
