/*
 * Reads the editor's file in the background, parses it into a ManifestDocument and turns its
 * binary data into XML text. Back on the main thread, it loads that text into the editor as
 * unmodified content, together with the parsed attributes, data and id count. A progress dialog
 * covers the whole run.
 */
package unnamed;

import bin.MtVip;
import bin.mt.edit.TextEditor;
import bin.mt.mpro.App;

import java.io.IOException;

public final class XmlDecompileTask extends AsyncTask {
	final TextEditor editor;
	private ManifestDocument result;
	private String xmlText;
	/**
	 * Lets a failed conversion fall back to text the document already holds; onPreExecute resets
	 * it to false.
	 */
	boolean allowPartial;

	public XmlDecompileTask(TextEditor editor_p) {
		editor = editor_p;
	}

	@Override
	protected final void doInBackground() {
		try {
			result = ManifestDocument.parse(editor.getContentResolver().openInputStream(editor.fileUri));
			try {
				// lets the compiler accept the IOException thrown without declaration below
				if (false) {
					throw (IOException) null;
				}
				ManifestDocument document = result;
				// The resource table is passed only while the "axml_id_2_name" preference is on,
				// which is its default.
				document.xml = xmlText = MtVip.decompileXml(result.data, editor, !App.prefs.getBoolean("axml_id_2_name", true) ? null : editor.resourceTable);
				result.hellBin();
			} catch (IOException e) {
				if (!allowPartial) {
					throw e;
				}
				xmlText = result.xml;
				// With no fallback text, the document's errorCode picks the message: 2, 1 and 3
				// each have their own, and any other value gets the generic one.
				if (xmlText == null) {
					switch (result.errorCode) {
					case 2:
						throw new Exception(editor.getString(R.string.login_required));
					case 1:
						throw new Exception(editor.getString(R.string.not_available));
					case 3:
						throw new Exception(editor.getString(R.string.decompile_error_format));
					default:
						throw new Exception(editor.getString(R.string.decompile_error_unknown));
					}
				}
			}
		} catch (Throwable thrown) {
			// Any failure, checked or not, is rethrown unchanged.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected final void onPreExecute() {
		allowPartial = false;
		showProgress(editor, R.string.reloading);
		progress.setOnCancelListener(new DecompileCancelListener(this));
	}

	@Override
	protected final void onError(Exception error) {
		ErrorLogger.log(error);
		editor.showError(error, false);
	}

	@Override
	protected final void onPostExecute() {
		editor.customAttrs = result.attrs;
		editor.documentData = result.data;
		editor.idCount = result.idCount;
		// The whole text is replaced, the cursor moves to the start, and the modified flag is
		// cleared so the loaded content does not count as an unsaved edit.
		editor.editView.text.replace(0, editor.editView.text.length(), xmlText);
		editor.editView.setCursorPosition(0);
		editor.editView.setModified(false);
		
		// A tip appears when the table has no arsc data; otherwise a note appears when the file
		// has ids, the table has id names and the preference is on.
		if (editor.resourceTable != null) {
			if (editor.resourceTable.arsc == null) {
				ForbidTipDialog.showForbidTipRes(editor, "arsc_not_found", R.string.arsc_not_found_tip);
			} else {
				if (editor.idCount > 0 && editor.resourceTable.hasIdNames && App.prefs.getBoolean("axml_id_2_name", true)) {
					editor.showMessage(R.string.note_title, R.string.axml_ids_named);
				}

			}
		}
	}

	@Override
	protected final void onFinally() {
		dismissProgress();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
