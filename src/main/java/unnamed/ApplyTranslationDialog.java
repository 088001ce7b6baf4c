/*
 * Handles confirmation of a single-input dialog by writing the entered text into the string entry
 * at the editor's selected index. It then flags the editor as modified and refreshes its list.
 */
package unnamed;

import bin.mt.apk.AXmlStringsEditor;
import bin.mt.mpro.BaseActivity;

public final class ApplyTranslationDialog extends SingleInputDialog {

  final AXmlStringsEditor editor;

  public ApplyTranslationDialog(AXmlStringsEditor editor, BaseActivity baseActivity) {
    super(baseActivity);
    this.editor = editor;
  }

  @Override
  protected final void onConfirm() {
    AXmlStringsEditor.getDocument(editor).strings.getEntry(AXmlStringsEditor.getSelectedIndex(editor)).setText(getText());
    AXmlStringsEditor.setModified(editor, true);
    // Refresh after the write so the selected row shows the new text.
    AXmlStringsEditor.getAdapter(editor).notifyDataSetChanged();
    dialog.dismiss();
  }
}
