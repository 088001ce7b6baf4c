/*
 * Runs the text editor's open call for the given file path in the background behind a progress
 * indicator. On success it marks the text saved, clears its modified flag and undo history, and
 * greys out the undo and redo menu items. On failure it blocks further editing before showing the
 * error. The progress indicator is dismissed in onFinally in both cases.
 */
package unnamed;

import android.view.View;

import bin.mt.dex.CodeEditor;

public final class DexSaveTask extends AsyncTask {

    final CodeEditor editor;
    final String filePath;

    public DexSaveTask(CodeEditor editor, String filePath) {
        this.editor = editor;
        this.filePath = filePath;
    }

    @Override
    protected void doInBackground() throws Exception {
        CodeEditor.getTextEditor(editor).open(filePath);
    }

    @Override
    protected void onPreExecute() {
        showProgress(editor);
    }

    @Override
    protected void onError(Exception ex) {
        // On failure the editor is locked, disabled and its tool panel hidden before the error
        // shows.
        CodeEditor.getTextEditor(editor).setLocked(true);
        CodeEditor.getTextEditor(editor).setEnabled(false);
        CodeEditor.getToolPanel(editor).setVisibility(View.GONE);
        editor.showError(ex, false);
    }

    @Override
    protected void onPostExecute() {
        CodeEditor.getTextEditor(editor).markSaved();
        // The notice flag only adds a toast; the saved state below is applied whether or not it is
        // set.
        if (CodeEditor.getTextEditor(editor).hasNotice) {
            editor.showToast(R.string.code_saved_with_notice);
        }
        CodeEditor.getTextEditor(editor).setModified(false);
        CodeEditor.getTextEditor(editor).clearHistory();
        // Undo and redo are unavailable until the text changes again
        if (CodeEditor.getUndoItem(editor) != null) {
            CodeEditor.getUndoItem(editor).setEnabled(false);
            // On the 0 to 255 alpha scale, 119 draws the icon at about 47 percent opacity as the
            // disabled look. The null checks cover menus where the item is absent.
            CodeEditor.getUndoItem(editor).getIcon().setAlpha(119);
        }
        if (CodeEditor.getRedoItem(editor) != null) {
            CodeEditor.getRedoItem(editor).setEnabled(false);
            CodeEditor.getRedoItem(editor).getIcon().setAlpha(119);
        }
    }

    @Override
    protected void onFinally() {
        dismissProgress();
    }
}
