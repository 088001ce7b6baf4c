/*
 * Loads a resources.arsc from the intent's URI on a worker thread and offers its text strings for
 * translation. The strings are taken from the string, array and plurals types, with one entry per
 * pool string, sorted, and handed to TranslationMode on the UI thread. The activity becomes its
 * own save callback only after a load succeeds. A save serializes the whole table into memory and
 * then writes it over the URI.
 */
package bin.mt.apk;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import unnamed.ArscFile;
import unnamed.ArscItem;
import unnamed.ArscPackage;
import unnamed.ArscType;
import unnamed.BinaryOutput;
import unnamed.ConfigGroup;
import unnamed.ConfigItem;
import unnamed.FileStreams;
import unnamed.ProgressDialogHelper;
import unnamed.SaveCallback;
import unnamed.StreamCloser;
import unnamed.PoolWordEntry;
import unnamed.UriResolver;
import unnamed.WordEntry;
import bin.mt.mpro.R;

/**
 * Translates the text of a resources.arsc: the strings that string, array and plurals entries
 * hold, each labelled with the first entry that uses it. A translation replaces the string.
 */
public class ArscTranslationMode extends TranslationMode implements SaveCallback {
	private Uri uri;
	private ArscFile arsc;
	private boolean modified;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uri = getIntent().getData();
		ProgressDialogHelper progress = new ProgressDialogHelper(this, R.string.loading).show();
		new Thread(() -> {
			try {
				arsc = ArscFile.parse(UriResolver.openInput(uri));
				ArrayList<WordEntry> list = new ArrayList<>();
				// Keyed on the item's data, which for a string value is its index in the string
				// pool; a string used by string/a and array/b shows once, labelled string/a.
				HashSet<Integer> seen = new HashSet<>();
				for (ArscPackage pkg : arsc.getPackages()) {
					for (ArscType type : pkg.getTypes()) {
						if (!type.getName().equals("string") && !type.getName().equals("array") && !type.getName().equals("plurals")) continue;
						for (ConfigGroup group : type.getConfigSets()) {
							for (ConfigItem entry : group.getEntries()) {
								for (ArscItem item : entry.getItems()) {
									if (item.getType() == TypedValue.TYPE_STRING && item.getValue() != null && seen.add(item.getData())) {
										list.add(new PoolWordEntry(item.getValue(), type.getName() + "/" + entry.getName()));
									}
								}
							}
						}
					}
				}
				Collections.sort(list);
				runOnUiThread(() -> {
					// Set only after a successful load, so the menu and the save prompt on Back
					// stay off while loading or after an error.
					saveCallback = this;
					setEntries(list);
				});
			} catch (Exception e) {
				// The error is shown on the UI thread; saveCallback stays null, so nothing can be
				// saved.
				runOnUiThread(() -> showError(e, true));
			} finally {
				progress.dismissAsync();
			}
		}).start();
	}

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	public void markModified() {
		modified = true;
	}

	@Override
	public void save(Runnable callback) {
		ProgressDialogHelper progress = new ProgressDialogHelper(this, R.string.saving).show();
		new Thread(() -> {
			OutputStream out = null;
			try {
				BinaryOutput buffer = new BinaryOutput();
				// Serializing into memory first means a failure here leaves the file untouched,
				// since it has not been prepared or opened yet.
				arsc.writeTo(buffer);
				FileStreams.prepare(uri);
				out = UriResolver.openOutput(uri);
				buffer.writeTo(out);
				out.flush();
				// Cleared only after the flush succeeds; the callback runs only on success, and
				// the progress dialog closes and the stream is closed either way.
				modified = false;
				runOnUiThread(callback);
			} catch (Exception e) {
				runOnUiThread(() -> showMessage(R.string.save_failed, e.getMessage(), false));
			} finally {
				progress.dismissAsync();
				StreamCloser.close(out);
			}
		}).start();
	}
}
