/*
 * Decodes the editor's document to XML text in the background and shows it in a text viewer. When
 * decoding leaves no text, it stores the placeholder "Error" instead and shows a toast chosen by
 * the document's error code. The preference axml_id_2_name, read as true when unset, is passed to
 * the decoder.
 */
package unnamed;

import bin.mt.apk.AXmlStringsEditor;
import bin.mt.edit.TextViewer;
import bin.mt.mpro.App;

public final class LoadStringsTask extends AsyncTask {

  final AXmlStringsEditor editor;

  public LoadStringsTask(AXmlStringsEditor editor) {
    this.editor = editor;
  }

  @Override
  protected final void doInBackground() {
    AXmlStringsEditor.getDocument(editor).decodeXml(new XmlPrinter(), App.prefs.getBoolean("axml_id_2_name", true));
  }

  @Override
  protected final void onPreExecute() {
    showProgress(editor);
  }

  @Override
  protected final void onError(Exception e) {
    editor.showError(e, false);
  }

  @Override
  protected final void onPostExecute() {
    AXmlStringsEditor.setXmlText(editor, AXmlStringsEditor.getDocument(editor).xml);
    if(AXmlStringsEditor.getXmlText(editor) == null) {
      AXmlStringsEditor.setXmlText(editor, "Error");
      // Codes 1, 2 and 3 each map to their own message. Any other code, including 0, falls through
      // to the generic unknown-error toast.
      switch(AXmlStringsEditor.getDocument(editor).errorCode) {
        case 2:
          editor.showToast(R.string.login_required);
          break;
        case 1:
          editor.showToast(R.string.not_available);
          break;
        case 3:
          editor.showToast(R.string.decompile_error_format);
          break;
        default:
          editor.showToast(R.string.decompile_error_unknown);
          break;
      }
    }else {
      TextViewer.show(editor, AXmlStringsEditor.getXmlText(editor), AXmlStringsEditor.getDisplayTitle(editor));
    }
  }

  @Override
  protected final void onFinally() {
    dismissProgress();
  }
}
