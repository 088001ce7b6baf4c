/*
 * Fills the ImportDialog's list with selectable options. When DeviceUtils reports no availability,
 * a single disabled placeholder asking for login is shown. Otherwise a ScriptExecutor is started
 * with an ImportCallback on the holder if FrameworkLoader has bytes; if items is then still empty,
 * a disabled placeholder with the loader's progress is shown. If not, FileRepository.runPayload
 * runs and one SwapOption per repository entry is listed.
 */
package unnamed;

import android.widget.ArrayAdapter;

import bin.mt.mpro.App;

final class PopulateListRunnable implements Runnable {
    final ImportDialog holder;

    PopulateListRunnable(ImportDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Cleared first, so each run rebuilds the list instead of appending.
        holder.items.clear();

        // Disabling the list keeps the placeholder row from being picked.
        if (!DeviceUtils.isAvailable()) {
            holder.listView.setEnabled(false);
            ArrayAdapter<String> notAvailable = new ArrayAdapter<String>(holder.editor, R.layout.spinner_item,
                    new String[]{"--" + App.instance.getString(R.string.login_required) + "--"});
            holder.listView.setAdapter(notAvailable);
            return;
        }

        byte[] payload = FrameworkLoader.getBytes();
        // A null or empty payload skips the executor, which normally leaves items empty and leads
        // to the loading placeholder below.
        if (payload != null && payload.length > 0) {
            try {
                // Any throwable from building or starting the executor is swallowed; the emptiness
                // check below then decides what is shown.
                new ScriptExecutor("AgAAADQMD4n5TDvT1tezqdt9SAjrjnPcU5xBQqADxtz2khUTLAAAADQAAAAEAAAAAQAPAfwBAAALAAABAIANAVYgTbYv02/Lm9XuzfsJ+xINAc6Zmh5JnY2w/1Mhi5h2KA4DAQAADQEpdcZWWGf3+Qbo2S5JXTzCAAEAAA0BfWP6MuHzxjA+9pnS+6oE7QMBAQADA/8AAAANAgEBAgAAAQEAAwMIAAAAEgIDA/8AAAANAgEBAwAAAQEAAwMQAAAAEgIDA/8AAAANAgEBBAAAAQEAAwMYAAAAEgIDA/8AAAANAgEBBQAAAQIAAwMYAAAAEAIAAQMAAwMQAAAAEAIOAgABBAADAwgAAAAQAg4CAAEFAA4CAQEGAAMDAAAAAAEBBwAEAQAAAAEHAAABBgAGAgcBAQAAAQAADQG5ZQEzhMBucYRZwTxrlLXtAQEIAAABAAANAX1j+jLh88YwPvaZ0vuqBO0DAQEAAwP/AAAADQIBAQIAAAEBAAMDCAAAABICAwP/AAAADQIBAQMAAAEBAAMDEAAAABICAwP/AAAADQIBAQQAAAEBAAMDGAAAABICAwP/AAAADQIBAQUAAAECAAMDGAAAABACAAEDAAMDEAAAABACDgIAAQQAAwMIAAAAEAIOAgABBQAOAgEBCQAAAQAAAAEJAA0BWimWd10MelX4ndAiPL6DhQEBCgAAAQgAAAEKAA0Bb66Rl9KN/RU63xn1f6dU3hUCBwAFAQAABAEBAA8B",
                        new ImportCallback(holder),
                        FrameworkLoader.loader)
                        .start();
            } catch (Throwable ex) {
                // ignored; an empty list is handled below
            }
        }

        // The placeholder text is the loading string followed directly by
        // FrameworkLoader.progress, wrapped in "--" on both sides.
        if (holder.items.size() == 0) {
            holder.listView.setEnabled(false);
            ArrayAdapter<String> waitingForFramework = new ArrayAdapter<String>(holder.editor, R.layout.spinner_item,
                    new String[]{"--" + App.instance.getString(R.string.framework_loading) + FrameworkLoader.progress + "--"});
            holder.listView.setAdapter(waitingForFramework);
            return;
        }

        holder.listView.setEnabled(true);
        // Run before count and getEntry are read.
        FileRepository.runPayload();

        for (int i = 0, count = FileRepository.count(); i < count; i++) {
            Dictionary dic = FileRepository.getEntry(i);
            holder.items.add(new SwapOption(holder.editor, dic));
        }

        // The adapter gets an array snapshot, so later changes to items do not show until this
        // runs again.
        TranslationOption[] itemsCopy = new TranslationOption[holder.items.size()];
        holder.items.toArray(itemsCopy);
        ArrayAdapter<TranslationOption> adapter = new ArrayAdapter<TranslationOption>(holder.editor, R.layout.spinner_item, itemsCopy);
        holder.listView.setAdapter(adapter);
    }
}
