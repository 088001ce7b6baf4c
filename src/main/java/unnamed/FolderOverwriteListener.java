package unnamed;

import android.content.DialogInterface;

/**
 * The buttons of the add prompt for a folder that was opened up (DirectoryExtractor): OK goes on
 * to the compression choice; the other puts the folder's mode back.
 */
final class FolderOverwriteListener implements DialogInterface.OnClickListener {
	private final DirectoryExtractor extractor;

	FolderOverwriteListener(DirectoryExtractor extractor) {
		this.extractor = extractor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			new ParentNavigator(extractor, extractor.source.contextHelper, extractor.source.path).navigate();
		else
			AppStartup.chmod(extractor.writablePath, extractor.originalPermission);
	}
}
