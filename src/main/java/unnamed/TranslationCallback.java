package unnamed;

import bin.mt.apk.DexTranslationMode;

/**
 * Save hooks for the translation view, backed by the dex mode's modified flag.
 */
final class TranslationCallback implements SaveCallback
{
	final StringListTask task;
	
	TranslationCallback(StringListTask task)
	{
		this.task = task;
	}
	
	@Override
	public final boolean isModified()
	{
		return DexTranslationMode.isModified(task.owner.dexMode);
	}

	@Override
	public final void markModified()
	{
		DexTranslationMode.setModified(task.owner.dexMode, true);
	}

	@Override
	public final void save(Runnable callback)
	{
		ProgressDialogHelper progress = new ProgressDialogHelper(task.mode, R.string.saving).show();
		// Saving runs on its own thread. The progress dialog is shown first, and that thread
		// closes it.
		new SaveThread(this, callback, progress).start();
	}
}
