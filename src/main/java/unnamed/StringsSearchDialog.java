/*
 * Filters the editor's strings by a case-insensitive substring taken from the dialog text, or
 * clears the filter when the text is empty. Matching string indexes are written in ascending order
 * into the editor's filtered-position array, which InitViewTask sized to the string count. The
 * title and the list are then refreshed.
 */
package unnamed;

import bin.mt.apk.AXmlStringsEditor;
import bin.mt.mpro.BaseActivity;

public final class StringsSearchDialog extends SingleInputDialog {

  final AXmlStringsEditor editor;

  public StringsSearchDialog(AXmlStringsEditor editor, BaseActivity baseActivity) {
    super(baseActivity);
    this.editor = editor;
  }

  @Override
  protected final void onConfirm() {
    AXmlStringsEditor.setSearchText(editor, getText());
    String keyword = AXmlStringsEditor.getSearchText(editor).toLowerCase();
    // Both sides are lowercased before contains runs, so the keyword "ab" matches "xAB".
    if(AXmlStringsEditor.getSearchText(editor).length() > 0) {
      AXmlStringsEditor.setFiltering(editor, true);
      AXmlStringsEditor.resetFilteredCount(editor);
      int size = AXmlStringsEditor.getDocument(editor).strings.items.size();
      // Collect the positions of all strings that contain the keyword
      for(int i = 0; i < size; i++) {
        if(AXmlStringsEditor.getDocument(editor).strings.getString(i).toLowerCase().contains(keyword)) {
          AXmlStringsEditor.getFilteredPositions(editor)[AXmlStringsEditor.nextFilteredIndex(editor)] = i;
        }
      }
      editor.setTitle(editor.getString(R.string.filter_title_format, AXmlStringsEditor.getSearchText(editor)));
    }else {
      AXmlStringsEditor.setFiltering(editor, false);
      // Clearing the filter also restores the normal title in place of the filter title.
      editor.setTitle(AXmlStringsEditor.getDisplayTitle(editor));
    }
    AXmlStringsEditor.getAdapter(editor).notifyDataSetChanged();
    dialog.dismiss();
  }
}
