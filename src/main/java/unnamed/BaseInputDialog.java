/*
 * Base for a non-cancelable dialog with a title and a RecordEditText; subclasses supply onSubmit
 * and may override onPositive and onDismiss. show() displays the dialog and then makes this object
 * the positive button's click listener, so OK calls onSubmit and the dialog stays open unless the
 * subclass closes it. Cancel and the optional neutral button go through the DialogInterface
 * listener. A message is posted to the handler 200 ms after showing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

public abstract class BaseInputDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
    protected final RecordEditText editText;
    protected final AlertDialogHolder dialog;
    public final LinearLayout contentView;
    final Handler handler = new InputDialogHandler(this);
    final Context context;
    final TextView titleView;

    public BaseInputDialog(BaseActivity activity, String initialText) {
        // -1 means no neutral button.
        this(activity, initialText, -1);
    }

    public BaseInputDialog(BaseActivity activity, String initialText, int neutralResId) {
        this.context = activity;
        this.contentView = (LinearLayout) activity.inflate(R.layout.rename_file);
        titleView = (TextView) contentView.findViewById(R.id.title);
        editText = (RecordEditText) contentView.findViewById(R.id.input);

        DialogBuilder builder = new DialogBuilder(context)
            .setView(contentView)
            .setNotCancelable()
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, this);

        // Only a resource id other than -1 adds the neutral button.
        if (neutralResId != -1) {
            builder.setNeutralButton(neutralResId, this);
        }

        dialog = builder.create();
        // Key events go to InputDialogKeyListener, which gets this dialog.
        dialog.setOnKeyListener(new InputDialogKeyListener(this));
        dialog.setOnDismissListener(this);

        // Set after the dialog is built; setText can replace it later.
        editText.setText(initialText);
    }

    protected void onPositive() {}

    public final BaseInputDialog setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public final BaseInputDialog setText(String text) {
        editText.setText(text);
        return this;
    }

    protected abstract void onSubmit();

    public final BaseInputDialog selectAll() {
        // RecordEditText holds the actual EditText in its editText field, which selectAll and
        // getText both use.
        editText.editText.selectAll();
        return this;
    }

    public final String getText() {
        return editText.editText.getText().toString();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button except Cancel lands here, so the neutral button also calls onPositive.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            onPositive();
        }
    }

    @Override
    public void onClick(View view) {
        onSubmit();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {}

    public final BaseInputDialog show() {
        dialog.show();
        // getButton is called after show(), when the button exists; this replaces the null
        // listener given to the builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
        // Message 0 reaches InputDialogHandler after 200 ms.
        handler.sendEmptyMessageDelayed(0, 200L);
        return this;
    }
}
