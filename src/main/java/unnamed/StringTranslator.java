/*
 * Feeds the strings of the editor's document one at a time to an input-dialog base and writes each
 * submitted result back into the entry it came from.
 */
package unnamed;

import bin.mt.apk.AXmlStringsEditor;
import bin.mt.mpro.BaseActivity;

public final class StringTranslator extends InputDialogBase {

  final AXmlStringsEditor editor;
  StringPool list;
  StringEntry entry;
  int index;

  public StringTranslator(AXmlStringsEditor editor, BaseActivity baseActivity) {
    super(baseActivity);
    this.list = AXmlStringsEditor.getDocument(editor).strings;
    this.index = 0;
    this.editor = editor;
  }

  @Override
  protected final String getInputText() {
    // Returns null once index passes the last entry. Because index only grows, each entry is
    // handed out at most once.
    if(index >= list.items.size()) {
      return null;
    }
    this.entry = list.getEntry(index++);
    return this.entry.text;
  }

  @Override
  protected final void showError(int i) {
    this.editor.showMessage(this.editor.getString(R.string.count_result, i), false);
    if(i > 0) {
      // The list is refreshed only when the count shows at least one change.
      AXmlStringsEditor.getAdapter(this.editor).notifyDataSetChanged();
    }
  }

  @Override
  protected final void onSubmit(String string) {
    this.entry.setText(string);
    AXmlStringsEditor.setModified(this.editor, true);
  }
}
