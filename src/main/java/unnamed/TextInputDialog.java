/*
 * Base for a non-cancelable dialog with a title and a plain EditText, where subclasses supply
 * onConfirm. The dialog is created here but not shown; callers reach it through the public dialog
 * field.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;

/** Dialog with a title and a text input. */
public abstract class TextInputDialog implements View.OnClickListener {
    final TextView titleView;
    public final EditText editText;
    public final AlertDialogHolder dialog;
    final Context context;

    public TextInputDialog(BaseActivity activity) {
        this.context = activity;
        final View contentView = activity.inflate(R.layout.text_edit);
        titleView = (TextView) contentView.findViewById(R.id.title);
        editText = (EditText) contentView.findViewById(R.id.input);

        // OK and Cancel get null listeners here.
        dialog = new DialogBuilder(context)
            .setView(contentView)
            .setNotCancelable()
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create();

        // DialogUtils.setup receives the created dialog before it is ever shown.
        DialogUtils.setup(dialog);
    }

    public final TextInputDialog selectAll() {
        editText.selectAll();
        return this;
    }

    public final String getText() {
        return this.editText.getText().toString();
    }

    public abstract void onConfirm();

    @Override
    public void onClick(View view) {
        onConfirm();
    }
}
