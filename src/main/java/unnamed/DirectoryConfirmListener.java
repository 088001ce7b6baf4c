package unnamed;

import android.content.DialogInterface;

/**
 * Remounts the target zip's folder read-write, then goes on adding to that zip.
 */
final class DirectoryConfirmListener implements DialogInterface.OnClickListener {
	private final DirectoryExtractor extractor;
	private final ModeState mode;

	DirectoryConfirmListener(DirectoryExtractor extractor, ModeState mode) {
		this.extractor = extractor;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!ModeStateUtil.apply(mode, !mode.enabled)) {
			extractor.host.contextHelper.showToast(R.string.mount_failed);
		} else {
			extractor.source.updateTitle();
			extractor.prepareOutput();
		}
	}
}
