/*
 * Keeps the URI, the dex and the modified flag of a dex being translated, which DexStringProvider
 * and StringListTask read and set through the static accessors. onCreate reads the URI and then
 * starts the task that loads the strings into the list.
 */
package bin.mt.apk;

import android.net.Uri;
import android.os.Bundle;

import unnamed.DexModel;
import unnamed.DexStringProvider;
import unnamed.StringListTask;

/**
 * Translates the strings of a dex file; saving writes the dex back with its signature and checksum.
 */
public class DexTranslationMode extends TranslationMode {
	private Uri uri;
	private DexModel dex;
	private boolean modified;

	public static Uri getUri(DexTranslationMode mode) {
		return mode.uri;
	}

	public static DexModel getDex(DexTranslationMode mode) {
		return mode.dex;
	}

	public static void setDex(DexTranslationMode mode, DexModel dex) {
		mode.dex = dex;
	}

	public static boolean isModified(DexTranslationMode mode) {
		return mode.modified;
	}

	public static void setModified(DexTranslationMode mode, boolean modified) {
		mode.modified = modified;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uri = getIntent().getData();
		// uri must be set before the task starts, since the provider reads it.
		new StringListTask(new DexStringProvider(this), this).execute();
	}
}
