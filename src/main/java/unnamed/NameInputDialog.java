/*
 * Base dialog for entering an archive name, with two option spinners. The constructor builds and
 * shows the dialog at once and wires this object to both buttons. Subclasses override the click
 * methods and read the text through getInputText.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public abstract 
class NameInputDialog implements DialogInterface.OnClickListener, View.OnClickListener {

  final EditText nameField;
  final Spinner nameSpinner;
  final Spinner typeSpinner;
  final AlertDialogHolder dialog;
  final TextView titleView;
  public NameInputDialog(ContextHelper ch, String name) {
    // The short form opens the dialog read-only with the add-to-archive title.
    this(ch, name, true, R.string.menu_add_to_archive);
  }
  public NameInputDialog(ContextHelper ch, String name, boolean readOnly, int mode) {
    final View root = ch.inflate(R.layout.name_input_dialog);
    titleView = (TextView) root.findViewById(R.id.customTitle);
    titleView.setText(mode);
    nameField = (EditText) root.findViewById(R.id.input);
    nameField.setText(name);

    // Read-only mode removes the key listener so no text can be typed, and keeps the marker view
    // visible.
    if (!readOnly) {
      root.findViewById(R.id.readonly_marker).setVisibility(View.GONE);
    } else {
      nameField.setKeyListener(null);
    }

    nameSpinner = (Spinner) root.findViewById(R.id.spinner);
    typeSpinner = (Spinner) root.findViewById(R.id.spinner2);
    String[] nameItems = ch.main.getResources().getStringArray(R.array.compression_levels);
    String[] typeItems = ch.main.getResources().getStringArray(R.array.archive_types);
    nameSpinner.setAdapter(new ArrayAdapter(ch.main, R.layout.spinner_item, nameItems));
    typeSpinner.setAdapter(new ArrayAdapter(ch.main, R.layout.spinner_item, typeItems));
    // Names ending in ".apk", in any case, preselect index 6 of the first list; other names
    // preselect index 2.
    nameSpinner.setSelection(name.toLowerCase().endsWith(".apk") ? 6 : 2);
    dialog = ch.newDialogBuilder().setView(root).setNotCancelable().setPositiveButton(R.string.ok, this).setNegativeButton(R.string.close, this).show();
  }
  /**
   * Hides the view holding the first spinner, not the spinner alone.
   */
  public final void hide() {
    ((View)nameSpinner.getParent()).setVisibility(View.GONE);
  }
  protected final String getInputText() {
    return nameField.getText().toString();
  }
  @Override
  public void onClick(DialogInterface iface, int i) {
  }
  @Override
  public void onClick(View view) {
  }

}
