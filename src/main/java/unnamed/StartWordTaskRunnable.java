/*
 * Runs the same payload check and import-dialog load as the dictionary opener. On success it
 * constructs a WordLoadTask with the TranslationMode as both mode and activity, and otherwise it
 * shows a no-dictionary message.
 */
package unnamed;

import bin.mt.apk.TranslationMode;

public final class StartWordTaskRunnable implements Runnable {
    private final TranslationMode mode;

    public StartWordTaskRunnable(TranslationMode mode) {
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
            new WordLoadTask(mode, mode);
        } else {
            mode.showMessage(R.string.no_dictionary_selected);
        }
    }
}
