/*
 * Supplies the editor's document strings to a list view, switching between the full list and a
 * filtered subset. While the editor is filtering, each row position is mapped through the
 * filtered-position array to a string index. Otherwise the row position is itself the string
 * index.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bin.mt.apk.AXmlStringsEditor;

public final class StringsAdapter extends BaseAdapter {

  /**
   * The byte argument is ignored. It only gives this package-level constructor a signature
   * distinct from the private one.
   */
  StringsAdapter(AXmlStringsEditor editor, byte b) {
    this(editor);
  }

  final AXmlStringsEditor editor;

  private StringsAdapter(AXmlStringsEditor editor) {
    this.editor = editor;
  }

  @Override
  public final int getCount() {
    if(AXmlStringsEditor.isFiltering(editor)) {
      return AXmlStringsEditor.getFilteredCount(editor);
    }
    return AXmlStringsEditor.getDocument(editor).strings.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup viewGroup) {
    TextView textView, tag;
    if(view == null) {
      view = editor.getLayoutInflater().inflate(R.layout.string_item, viewGroup, false);
      tag = (TextView)view.findViewById(R.id.item_textview);

      // The row's TextView is stored as the view tag, so recycled rows skip findViewById.
      view.setTag(tag);
      textView = tag;
    }else {
      textView = (TextView)view.getTag();
    }
    if(AXmlStringsEditor.isFiltering(editor)) {
      textView.setText(AXmlStringsEditor.getDocument(editor).strings.getString(AXmlStringsEditor.getFilteredPositions(editor)[position]));
    }else {
      textView.setText(AXmlStringsEditor.getDocument(editor).strings.getString(position));
    }
    return view;
  }
}
