/*
 * Opens the DictionaryManager activity once FileRepository has a payload. When there is none, it
 * first creates the mode's import dialog if needed and loads it, and if there is still no payload
 * it shows a no-dictionary message.
 */
package unnamed;

import android.content.Intent;

import bin.mt.apk.DictionaryManager;
import bin.mt.apk.TranslationMode;

public final class OpenDictionaryRunnable implements Runnable {
    private final TranslationMode mode;

    public OpenDictionaryRunnable(TranslationMode mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        if(!FileRepository.hasPayload()) {
            if(mode.importDialog == null) {
                mode.importDialog = new ImportDialog(mode);
            }
            mode.importDialog.load();
        }
        if(FileRepository.hasPayload()) {
            mode.startActivity(new Intent(mode, DictionaryManager.class));
        } else {
            mode.showMessage(R.string.no_dictionary_selected);
        }
    }
}
