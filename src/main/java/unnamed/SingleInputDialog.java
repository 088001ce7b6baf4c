/*
 * Base for a dialog with a title, an optional message and one EditText; its setters return this so
 * they can be chained before show(). Each button has its own path. OK is rewired in show() to the
 * View listener and runs onConfirm(), and Cancel runs onNegative(). A neutral button runs
 * onPositive() unless neutralEnabled and neutralListener replace its handler. Subclasses supply
 * onConfirm() and may override the other hooks and onDismiss.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;

public abstract class SingleInputDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
  private final Handler handler = new DialogHandler(this);
  public boolean neutralEnabled = false;
  final Context context;
  final LinearLayout root;
  final TextView titleView;
  final TextView messageView;
  public final EditText editText;
  public final AlertDialogHolder dialog;
  public View.OnClickListener neutralListener;

  public SingleInputDialog(BaseActivity context) {
    // -1 means no neutral button.
    this(context, -1);
  }

  protected void onNegative() {}

  public SingleInputDialog(BaseActivity context, int neutral) {
    this.context = context;
    this.root = (LinearLayout) context.inflate(R.layout.mt_single_input);
    this.titleView = (TextView) this.root.findViewById(R.id.mt_title);
    this.messageView = (TextView) this.root.findViewById(R.id.mt_message);
    this.editText = (EditText) this.root.findViewById(R.id.mt_input);
    // The dialog is not cancelable. OK starts without a listener because show() sets one, while
    // Cancel and neutral go through onClick(DialogInterface, int).
    DialogBuilder builder = new DialogBuilder(this.context).setView(this.root).setNotCancelable().setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, this);
    if (neutral != -1) {
      builder.setNeutralButton(neutral, this);
    }
    this.dialog = builder.create();
    this.dialog.setOnKeyListener(new DialogKeyListener(this));
    this.dialog.setOnDismissListener(this);
  }

  public final SingleInputDialog setMessage(int message) {
    // Setting a message also makes its view visible.
    this.messageView.setVisibility(View.VISIBLE);
    this.messageView.setText(message);
    return this;
  }

  public final SingleInputDialog selectAll() {
    this.editText.selectAll();
    return this;
  }

  public final SingleInputDialog setInputType(int type) {
    this.editText.setInputType(type);
    return this;
  }

  public final SingleInputDialog setSelection(int start, int end) {
    this.editText.setSelection(start, end);
    return this;
  }

  public final SingleInputDialog setText(String text) {
    this.editText.setText(text);
    return this;
  }

  public final SingleInputDialog setHint(int hint) {
    this.editText.setHint(hint);
    return this;
  }

  public final SingleInputDialog show(boolean fullMode) {
    this.dialog.show();
    // Listeners are attached after dialog.show(), and again on every call to this method.
    this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    if (this.neutralEnabled && this.neutralListener != null) this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(this.neutralListener);
    // In full mode, message 0 reaches the handler 200 ms later.
    if (fullMode) this.handler.sendEmptyMessageDelayed(0, 200L);
    return this;
  }

  protected abstract void onConfirm();

  public final SingleInputDialog moveCursorToEnd() {
    // A selection at length() puts the cursor after the last character; for "hello" that is
    // position 5.
    this.editText.setSelection(this.editText.length());
    return this;
  }

  public final SingleInputDialog setTitle(int title) {
    this.titleView.setText(title);
    return this;
  }

  protected void onPositive() {}

  public void onClick(DialogInterface dialog, int which) {
    // Only Cancel and the neutral button are registered with this listener, so any other value
    // here is the neutral button.
    if (which == DialogInterface.BUTTON_NEGATIVE) onNegative();
    else onPositive();
  }

  public void onClick(View v) {
    // Reached from the OK button listener set in show().
    onConfirm();
  }

  public void onDismiss(DialogInterface dialog) {}

  public final String getText() {
    return this.editText.getText().toString();
  }
}
