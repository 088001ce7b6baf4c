package unnamed;

import android.os.Handler;

/**
 * Opens a zip or APK as a page off the UI thread, as ArchiveLoaderThread does a RAR.
 */
final class TextLoaderThread extends ArchiveLoaderThread {
	TextLoaderThread(ActivityContext<?> context, String path, Handler handler) {
		super(context, path, handler);
	}

	@Override
	final ActivityContext<?> load() {
		return new ArscResult(context.contextHelper, path, context.listView, context.leftPane, context);
	}
}
