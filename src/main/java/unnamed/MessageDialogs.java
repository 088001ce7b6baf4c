/*
 * Builds a message dialog with paste, copy and close buttons and a selectable message. It then
 * trims the top padding of the first child in the button panel. The copy button is driven by
 * NeutralButtonListener, which receives the copyable flag and the context.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public final class MessageDialogs {

    public static void showMessage(Context context, CharSequence message, boolean copyable) {
        AlertDialogHolder dialog = new DialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(R.string.menu_paste, null)
                .setNeutralButton(R.string.menu_copy, null)
                .setNegativeButton(R.string.close, null)
                .create();
        if (copyable) {
            // When copyable is true, the window is given the system alert type before show(), so
            // the dialog is created with that type.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();

        // The listener is set after show(), because AlertDialog buttons can be looked up only once
        // the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new NeutralButtonListener(copyable, context));

        removeDialogPadding(dialog);
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setTextIsSelectable(true);
    }

    public static void removeDialogPadding(AlertDialogHolder dialog) {
        // Expects buttonPanel to be a ViewGroup with at least one child. Only the top padding of
        // that child is set to 0; the other sides are kept.
        ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.buttonPanel);
        View content = parent.getChildAt(0);
        content.setPadding(content.getPaddingLeft(), 0, content.getPaddingRight(), content.getPaddingBottom());
    }
}
