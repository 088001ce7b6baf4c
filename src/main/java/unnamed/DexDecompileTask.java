package unnamed;

import bin.MtVip;
import bin.mt.dex.CodeEditor;
import bin.mt.edit.TextViewer;
import bin.mt.mpro.App;

public final class DexDecompileTask extends AsyncTask {

    /**
     * Set only by doInBackground; onPostExecute reads its status.
     */
    DecompiledSource decompiledSource;
    final CodeEditor editor;

    public DexDecompileTask(CodeEditor editor) {
        this.editor = editor;
    }

    @Override
    protected void doInBackground() throws Exception {
        String source = CodeEditor.getTextEditor(editor).content.toString();
        DexSection section = DexSectionFactory.create();
        // A null result from the compiler becomes a generic exception, which is handled in
        // onError.
        if (DexCompiler.compile(source, section, DexOptions.DEFAULT) == null) {
            throw new Exception("Unknown error");
        }
        DexOutput output = new DexOutput();
        section.writeTo(output);
        // Only the first output.length bytes of the buffer are copied, so the array is exactly as
        // long as the written content.
        byte[] dexData = new byte[output.length];
        System.arraycopy(output.data, 0, dexData, 0, dexData.length);
        String vipScript = MtVip.decompileVip(dexData, App.prefs.get("dex_decompile_engine"));
        decompiledSource = new DecompiledSource(vipScript);
    }

    @Override
    protected void onPreExecute() {
        showProgress(editor);
    }

    @Override
    protected void onError(Exception ex) {
        ErrorLogger.log(ex);
        if (ex instanceof DexSyntaxException) {
            DexSyntaxException se = (DexSyntaxException) ex;
            CodeEditor.getTextEditor(editor).moveCursor(se.line - 1, se.column);
        }
        editor.showError(ex, false);
    }

    @Override
    protected void onPostExecute() {
        String extension = new String(new char[]{'.', 'j', 'a', 'v', 'a'});
        // Statuses 0 to 5 are handled here. 0 opens the viewer titled with the editor title plus
        // ".java", and 1 to 5 each show a different error message; any other value shows nothing.
        switch (decompiledSource.status) {
            case 0:
                TextViewer.show(editor, decompiledSource, CodeEditor.getTitle(editor) + extension);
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
    protected void onFinally() {
        dismissProgress();
    }
}
