/*
 * Base for dialogs with a title and a column of text inputs added at run time; subclasses supply
 * validate(). Inputs are indexed in the order their hints are passed to addInputs, starting at 0.
 * The OK and Cancel buttons get their own listeners on the first show(), because the buttons are
 * read from the shown dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;

import java.util.ArrayList;

public abstract class MultiInputDialog {
  private final LinearLayout container;
  private final TextView titleView;
  private final ArrayList<TextInputLayout> inputLayouts;
  final ArrayList<EditText> editTexts;
  final BaseActivity activity;
  final AlertDialogHolder dialog;
  private boolean firstShow;
  final Handler handler;

  public MultiInputDialog(BaseActivity activity) {
    this.editTexts = new ArrayList<>();
    this.inputLayouts = new ArrayList<>();
    this.firstShow = true;
    this.handler = new MessageHandler(this);
    this.activity = activity;
    View view = activity.inflate(R.layout.mt_multi_input);
    this.container = (LinearLayout) view.findViewById(R.id.mt_container);
    this.titleView = (TextView) view.findViewById(R.id.mt_title);
    // Both buttons get null listeners here; show() attaches the real ones.
    this.dialog = new DialogBuilder(activity).setView(view).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();
  }

  public final EditText getEditText(int index) {
    return this.editTexts.get(index);
  }

  public final MultiInputDialog setTitle(int title) {
    this.titleView.setText(title);
    return this;
  }

  public final MultiInputDialog addInputs(int... hints) {
    for (int hint : hints) {
      // Each layout is inflated with the container as parent but not attached, then added
      // explicitly, so it takes the container's layout params.
      TextInputLayout layout = (TextInputLayout) LayoutInflater.from(this.activity).inflate(R.layout.mt_simple_text_input, this.container, false);
      this.container.addView(layout);
      this.inputLayouts.add(layout);
      EditText edit = layout.getEditText();
      this.editTexts.add(edit);
      layout.setHint(this.activity.getString(hint));
    }
    return this;
  }

  protected abstract boolean validate();
   
  /**
   * Returns the fourth input's layout, so at least four hints must have been added, or get throws
   * IndexOutOfBoundsException.
   */
  public final TextInputLayout getInputLayout() {
    return this.inputLayouts.get(3);
  }

  public final MultiInputDialog show() {
    dialog.show();
    // Listeners are attached only on the first show; later shows keep them.
    if (this.firstShow) {
      this.firstShow = false;
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiInputOkListener(this));
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new MultiInputCancelListener(this));
    }
    return this;
  }

  public final Button getPositiveButton() {
    // firstShow stays true until show() runs, so asking for the button before that throws.
    if (this.firstShow) throw new NullPointerException("Please call show la least once");
    return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
  }
}
