package unnamed;

import bin.mt.apk.DexTranslationMode;
import bin.mt.apk.TranslationMode;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the dex in the background and builds one sorted entry per string for the translation view.
 */
public final class StringListTask extends AsyncTask
{
	final DexStringProvider owner;
	final TranslationMode mode;
	final ArrayList<WordEntry> entries = new ArrayList<>();
	
	public StringListTask(DexStringProvider owner, TranslationMode mode)
	{
		super();
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	protected final void doInBackground() throws Exception
	{
		DexTranslationMode.setDex(owner.dexMode, new DexModel(UriResolver.openInput(DexTranslationMode.getUri(owner.dexMode))));
		DexTranslationMode.getDex(owner.dexMode).optimize = false;
		int index = 1;
		
		for (StringId item: owner.getStrings())
		{
			String string = item.data.value;
			// Labels count from 1 in the provider's order, so after sorting each one still names
			// its original position.
			DexWordEntry entry = new DexWordEntry(this, string, "String " + (index++), item);
			entries.add(entry);
		}
		
		Collections.sort(entries);
		// Set only after a successful load, so saving is hooked up only once entries exist.
		mode.saveCallback = new TranslationCallback(this);
	}
	
	@Override
	protected final void onPreExecute()
	{
		showProgress(mode, R.string.loading);
	}
	
	@Override
	protected final void onError(Exception e)
	{
		owner.dexMode.showError(e, true);
	}
	
	@Override
	protected final void onPostExecute()
	{
		mode.setEntries(entries);
	}
	
	@Override
	protected final void onFinally()
	{
		dismissProgress();
	}
}
