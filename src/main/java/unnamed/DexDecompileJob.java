package unnamed;

import android.net.Uri;

/**
 * A dex to re-assemble: where it is read from and written to, and who hears the progress.
 */
final class DexDecompileJob {
	final ContextHelper helper;
	final Uri inputPath, outputPath;
	final Listener progressListener;

	interface Listener {
		/** Percent done; -1 while the result is written. */
		void onProgress(int percent);
	}

	DexDecompileJob(ContextHelper helper, Uri inputPath, Uri outputPath, Listener progressListener) {
		this.helper = helper;
		this.inputPath = inputPath;
		this.outputPath = outputPath;
		this.progressListener = progressListener;
	}
}
