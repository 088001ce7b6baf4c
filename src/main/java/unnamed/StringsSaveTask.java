/*
 * Serializes the editor's document and writes the bytes to the editor's uri on a background
 * thread. The modified flag is cleared only after the write and flush succeed. Afterwards the
 * editor either finishes or shows a saved toast, depending on finishAfter, and any failure shows a
 * save-failed message.
 */
package unnamed;

import bin.mt.apk.AXmlStringsEditor;

import java.io.OutputStream;

public final class StringsSaveTask extends AsyncTask {

  final AXmlStringsEditor editor;
  final boolean finishAfter;

  public StringsSaveTask(AXmlStringsEditor editor, boolean finishAfter) {
    this.editor = editor;
    this.finishAfter = finishAfter;
  }

  @Override
  protected final void doInBackground() {
    try {
      OutputStream outputStream = null;
      try {
        byte[] bytes = AXmlStringsEditor.getDocument(editor).toByteArray();
        FileStreams.prepare(AXmlStringsEditor.getUri(editor));
        outputStream = UriResolver.openOutput(AXmlStringsEditor.getUri(editor));
        outputStream.write(bytes);
        outputStream.flush();
        AXmlStringsEditor.setModified(editor, false);
      } finally {
        // This runs even when serialization or opening fails, while outputStream may still be
        // null.
        StreamCloser.close(outputStream);
      }
    } catch(Throwable thrown) {
      // Rethrows the original throwable unchanged rather than wrapping it.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void onPreExecute() {
    showProgress(editor, R.string.saving);
  }

  @Override
  protected final void onError(Exception e) {
    editor.showMessage(R.string.save_failed, e.getMessage(), false);
  }

  @Override
  protected final void onPostExecute() {
    if(finishAfter) {
      editor.finish();
    }else {
      editor.showToast(R.string.saved);
    }
  }

  @Override
  protected final void onFinally() {
    dismissProgress();
  }

  // Rethrows any exception, checked or not, without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
