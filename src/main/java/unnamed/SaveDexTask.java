package unnamed;

import bin.mt.apk.DexEditor;

import java.io.OutputStream;

/**
 * Packs every class in the class map into a new dex and writes it to the editor's uri. Afterwards
 * it either finishes the activity or shows a toast.
 */
public final class SaveDexTask extends AsyncTask
{
	final DexEditor editor;
	final boolean finishActivity;

	public SaveDexTask(DexEditor editor, boolean finishActivity)
	{
		super();

		this.editor = editor;
		this.finishActivity = finishActivity;
	}

	@Override
	protected final void doInBackground() throws Exception
	{
		final Runnable showProgress = () -> 
		{
			// Progress -1 marks the layout and write phase. It shows a plain message instead of a
			// percentage.
			if (DexEditor.getProgress(editor) == -1)
			{
				progress.setMessageRes(R.string.signing);
			}
			else
			{
				progress.setMessageText(editor.getString(R.string.saving) + " " + DexEditor.getProgress(editor) + "%");
			}
		};

		DexEditor.setProgress(editor, 0);
		OutputStream out = null;

		try
		{
			byte[] buf;
			{
				DexModel dex = new DexModel((byte) 0);

				int size = DexEditor.getClassMap(editor).size();
				int i = 0;
				int percent;

				for (WordRef ref: DexEditor.getClassMap(editor).values())
				{
					ref.addTo(dex);
					// i grows by 100 per class, so i / size is the percentage. For example, after
					// 3 of 4 classes, 300 / 4 = 75. Inside the loop the map is non-empty, so size
					// is not zero.
					percent = (i += 100) / size;

					// The UI thread gets a post only when the percentage changes.
					if (percent != DexEditor.getProgress(editor))
					{
						DexEditor.setProgress(editor, percent);
						editor.runOnUiThread(showProgress);
					}

					// Stop without writing anything once saving was cancelled
					if (DexEditor.isCancelled(editor))
					{
						return;
					}
				}

				dex.optimize = false;
				dex.layout();
				DexEditor.setProgress(editor, -1);
				editor.runOnUiThread(showProgress);
				buf = new byte[dex.size];
				dex.write(new ByteWriter(buf));
			}

			// The signature goes first because the dex checksum covers the signature bytes.
			DexModel.fixSignature(buf);
			DexModel.fixChecksum(buf);
			FileStreams.prepare(DexEditor.getUri(editor));
			out = UriResolver.openOutput(DexEditor.getUri(editor));
			out.write(buf);
			out.flush();
			// Cleared only after a full write. A cancelled or failed save leaves the flag set.
			DexEditor.modified = false;
		}
		finally
		{
			StreamCloser.close(out);
			System.gc();
		}
	}

	@Override
	protected final void onPreExecute()
	{
		showProgress(editor, R.string.saving);
		progress.setKeyListener(new BackKeyListener(this));
		// Reset before the work starts, so a cancel from an earlier save does not stop this one.
		DexEditor.setCancelled(editor, false);
	}

	@Override
	protected final void onError(Exception e)
	{
		editor.showError(e, false);
	}

	@Override
	protected final void onPostExecute()
	{
		if (finishActivity)
		{
			editor.finish();
		}
		else
		{
			editor.showToast(R.string.saved);
		}
	}

	@Override
	protected final void onFinally()
	{
		dismissProgress();
	}
}
