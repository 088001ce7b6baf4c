package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * Names the zip the selection is added to (DirectoryExtractor) and asks for the compression.
 */
final class ParentNavigator extends NameInputDialog {
	final DirectoryExtractor extractor;

	ParentNavigator(DirectoryExtractor extractor, ContextHelper contextHelper, String zipPath) {
		super(contextHelper, zipPath);
		this.extractor = extractor;
	}

	/**
	 * OK starts only from this listener, which closes the dialog itself.
	 */
	final void navigate() {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Cancelled: restore the folder's mode if it was opened up
		if (which == DialogInterface.BUTTON_NEGATIVE && extractor.writablePath != null)
			AppStartup.chmod(extractor.writablePath, extractor.originalPermission);
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		DirectoryExtractor.startExtraction(extractor, nameSpinner.getSelectedItemPosition());
	}
}
