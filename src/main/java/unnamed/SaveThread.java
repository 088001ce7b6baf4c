package unnamed;

import bin.mt.apk.DexTranslationMode;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Random;

/**
 * Writes the translated dex back to its uri, first merging strings that translation made equal.
 */
final class SaveThread extends Thread
{
	final TranslationCallback callback;
	final Runnable runnable;
	final ProgressDialogHelper progress;
	
	SaveThread(TranslationCallback callback, Runnable runnable, ProgressDialogHelper progress)
	{
		this.callback = callback;
		this.runnable = runnable;
		this.progress = progress;
	}
	
	@Override
	public final void run()
	{
		OutputStream out = null;
		
		try
		{
			final StringListTask task = callback.task;
			final DexStringProvider owner = task.owner;
			final StringId[] oldIds = owner.getStrings();
			// The first id seen for each value becomes the one that the others are replaced by.
			HashMap<String, StringId> ids = new HashMap<>(oldIds.length);
			SimpleMap<StringId, StringId> replaceMap = new SimpleMap<>();
			
			// Strings that now share a value with an earlier one are replaced by that one
			for (StringId id: oldIds)
			{
				String s = id.data.value;
				
				if (ids.containsKey(s))
				{
					replaceMap.put(id, ids.get(s));
				}
				else
				{
					ids.put(s, id);
				}
			}
			
			// With no duplicates, method code is left untouched.
			if (replaceMap.size() > 0)
			{
				for (WordRef ref: DexTranslationMode.getDex(owner.dexMode).classes.list())
				{
					ClassDef clazz = ref.classDef;
					
					if (clazz != null)
					{
						// Both direct and virtual methods are rewritten to point each duplicate at
						// the kept id.
						for (WordItem item: clazz.directMethods)
						{
							DexStringProvider.replaceStrings(item, replaceMap);
						}
						
						for (WordItem item: clazz.virtualMethods)
						{
							DexStringProvider.replaceStrings(item, replaceMap);
						}
					}
				}
				
				// Give each replaced string a unique placeholder value so the ids stay distinct
				Random rand = new Random();
				
				for (StringId id: replaceMap.keySet())
				{
					// Digits are added until the value is unused, for example "bin.mt.mpro:42"
					// then "bin.mt.mpro:4217".
					String s = "bin.mt.mpro:" + rand.nextInt(100);
					
					while (ids.containsKey(s))
					{
						s += String.valueOf(rand.nextInt(100));
					}
					
					// Reserves the value so that later placeholders avoid it.
					ids.put(s, null);
					id.setValue(s);
				}
			}
			
			DexTranslationMode.getDex(owner.dexMode).layout();
			byte[] buf = new byte[DexTranslationMode.getDex(owner.dexMode).size];
			ByteWriter writer = new ByteWriter(buf);
			DexTranslationMode.getDex(owner.dexMode).write(writer);
			// The signature goes first because the checksum covers the signature bytes.
			DexModel.fixSignature(buf);
			DexModel.fixChecksum(buf);
			FileStreams.prepare(DexTranslationMode.getUri(owner.dexMode));
			out = UriResolver.openOutput(DexTranslationMode.getUri(owner.dexMode));
			out.write(buf);
			out.flush();
			// Runs only after a full write. The modified flag is cleared right after.
			task.mode.runOnUiThread(runnable);
			DexTranslationMode.setModified(callback.task.owner.dexMode, false);
		}
		catch (Throwable e)
		{
			// Any failure, errors included, shows a dialog and leaves the modified flag set.
			callback.task.mode.showMessage(R.string.save_failed, e.getMessage(), false);
		}
		finally
		{
			// Runs whether saving worked or not.
			progress.dismissAsync();
			StreamCloser.close(out);
		}
	}
}
