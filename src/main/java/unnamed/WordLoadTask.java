/*
 * Copies TranslationMode entries into selected, one entry per isBusy call, advancing position and
 * returning true while entries remain. Only entries with both a word and a translation are stored.
 */
package unnamed;

import bin.mt.apk.TranslationMode;
import bin.mt.mpro.BaseActivity;

public final class WordLoadTask extends FileDialogBase {
    final TranslationMode translationMode;
    int position = 0;

    WordLoadTask(TranslationMode translationMode, BaseActivity activity) {
        super(activity);
        this.translationMode = translationMode;
    }

    @Override
    public final boolean isBusy() {
        if(position >= TranslationMode.getEntries(translationMode).size()) {
            return false;
        }
        WordEntry entry = TranslationMode.getEntries(translationMode).get(position++);
        if(entry.word != null && entry.translation != null) {
            String word = entry.word;
            // An entry is stored outright when dismissed is set or its word is not yet cached. A
            // cached word with a different translation is replaced only after the UI step, and
            // only if dismissable is still false.
            if(dismissed || !selected.worker.containsKey(word)) {
                selected.put(word, entry.translation);
            } else if(!hasSelection) {
                CacheEntry cached = selected.worker.get(word);
                if(!entry.translation.equals(cached.translation)) {
                    running = true;
                    PreviewUpdater updater = new PreviewUpdater(this, cached, entry.translation);
                    activity.runOnUiThread(updater);
                    // Wait until the UI thread clears the flag
                    while(running) {
                        try {
                            Thread.sleep(200L);
                        } catch(InterruptedException ignore) {}
                    }
                    if(!dismissable) {
                        selected.put(word, entry.translation);
                    }
                }
            }
        }
        return position < TranslationMode.getEntries(translationMode).size();
    }
}
