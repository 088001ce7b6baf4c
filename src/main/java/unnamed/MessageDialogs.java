package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public final class MessageDialogs {

    public static void showMessage(Context context, CharSequence message, boolean copyable) {
        AlertDialogHolder dialog = new DialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(2131624320, null)
                .setNeutralButton(2131624338, null)
                .setNegativeButton(2131624035, null)
                .create();
        if (copyable) {
            // Copyable messages get the system-alert window type, which needs the overlay
            // permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();

        // The button and the message view are looked up only after show().
        dialog.getButton(-3).setOnClickListener(new NeutralButtonListener(copyable, context));

        removeDialogPadding(dialog);
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setTextIsSelectable(true);
    }

    /**
     * Only the top padding of the first child is removed; left, right and bottom are kept.
     */
    public static void removeDialogPadding(AlertDialogHolder dialog) {
        ViewGroup parent = (ViewGroup) dialog.findViewById(2131296309);
        View content = parent.getChildAt(0);
        content.setPadding(content.getPaddingLeft(), 0, content.getPaddingRight(), content.getPaddingBottom());
    }
}
