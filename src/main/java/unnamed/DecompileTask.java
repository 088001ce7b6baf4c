package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.edit.TextViewer;
import bin.mt.mpro.App;

public final class DecompileTask extends AsyncTask
{
	final DexEditor editor;
	DecompiledSource result;
	
	public DecompileTask(DexEditor editor)
	{
		super();
		
		this.editor = editor;
	}

	@Override
	protected final void doInBackground()
	{
		final DexModel dex = new DexModel((byte) 0);
		DexEditor.getCurrentClass(editor).addTo(dex);
		dex.optimize = false;
		dex.layout();
		// dex.size is read after layout(), and it sets the buffer size.
		byte[] buf = new byte[dex.size];
		dex.write(new ByteWriter(buf));
		result = DeviceUtils.decompile(buf, App.prefs.get("dex_decompile_engine"));
	}

	@Override
	protected final void onPreExecute()
	{
		showProgress(editor);
	}

	@Override
	protected final void onError(Exception e)
	{
		ErrorLogger.log(e);
		editor.showError(e, false);
	}

	@Override
	protected final void onPostExecute()
	{
		// Status 0 opens the output as "<class>.java". Each other listed status shows an error
		// dialog. Any other status shows nothing.
		switch (result.status)
		{
			case 0:
				TextViewer.show(editor, result, DexEditor.getClassName(editor) + new String(new char[] { '.', 'j', 'a', 'v', 'a' }));
				break;

			case 1:
				editor.showMessage(R.string.error_title, R.string.not_available);
				break;

			case 2:
				editor.showMessage(R.string.error_title, R.string.login_required);
				break;

			case 3:
				editor.showMessage(R.string.error_title, R.string.decompile_error_format);
				break;

			case 4:
				editor.showMessage(R.string.error_title, R.string.decompile_error_unknown);
				break;

			case 5:
				editor.showMessage(R.string.error_title, R.string.premium_required);
				break;
		}
	}

	@Override
	protected final void onFinally()
	{
		dismissProgress();
	}
}
