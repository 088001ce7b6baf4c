/*
 * Starts a search from the dialog's inputs. It shows a progress dialog whose back key can set the
 * finished flag, builds a progress callback that reads that flag, trims the path and calls
 * DexSearcher. With a locked path it searches the dialog's selectedPath with subfolders forced on
 * and the dialog's includedPaths; otherwise it uses the typed path and the subfolder choice.
 */
package unnamed;

import bin.mt.dex.DexEditorPlus;

final class DexSearchListener implements SearchStarter {

    final DexSearchDialog owner;
    final DexEditorPlus editor;

    /**
     * Reset to false for each search, set by DoubleBackKeyListener, and read as the cancel signal
     * by SearchProgressListener.
     */
    boolean finished;
    ProgressHolder progress;

    DexSearchListener(DexSearchDialog owner, DexEditorPlus editor) {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void startSearch(String query, String path, long numberValue, int type,
                           boolean rec, boolean matchCase, boolean regex, boolean matchWholeWord) {
        finished = false;
        progress = new ProgressHolder(editor).setTitle(R.string.searching_title).show();
        progress.setOnKeyListener(new DoubleBackKeyListener(this));
        SearchProgressListener cb = new SearchProgressListener(this);

        // Paths are passed without a leading slash and, when not empty, with a trailing one
        if (owner.pathLocked) {
            String lockedPath = owner.selectedPath;
            if (lockedPath.startsWith("/")) {
                lockedPath = lockedPath.substring(1);
            }
            if (!lockedPath.isEmpty() && !lockedPath.endsWith("/")) {
                lockedPath = lockedPath + "/";
            }
            DexSearcher.search(editor.fileSystem, query, lockedPath, numberValue, type, true, matchCase, regex, matchWholeWord, cb, owner.includedPaths);
        } else {
            if (path.startsWith("/")) {
                // For example, "/smali/com" becomes "smali/com/", while "/" becomes empty and
                // stays empty.
                path = path.substring(1);
            }
            if (!path.isEmpty() && !path.endsWith("/")) {
                path = path + "/";
            }
            DexSearcher.search(editor.fileSystem, query, path, numberValue, type, rec, matchCase, regex, matchWholeWord, cb, null);
        }
    }
}
