/*
 * Runs on the UI thread and shows a dialog comparing an entry's current translation with new text.
 * The dialog is built once per FileDialogBase and reused, and each run updates only the title and
 * message. Its four radio buttons act as one exclusive group. OK passes the buttons to
 * PreviewChoiceListener.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

public final class PreviewUpdater implements Runnable {

    final FileDialogBase dialog;
    final CacheEntry entry;
    final String text;

    public PreviewUpdater(FileDialogBase dialog, CacheEntry entry, String text) {
        this.dialog = dialog;
        this.entry = entry;
        this.text = text;
    }

    @Override
    public final void run() {
        if (dialog.previewDialog == null) {
            dialog.dialogView = dialog.activity.inflate(R.layout.preview_choice_dialog);
            final RadioButton[] buttons = {dialog.dialogView.findViewById(R.id.radio1), dialog.dialogView.findViewById(R.id.radio2), dialog.dialogView.findViewById(R.id.radio3), dialog.dialogView.findViewById(R.id.radio4)};
            // Clicking any button checks it and unchecks the other three.
            View.OnClickListener listener = (View view) -> {
                for (RadioButton b : buttons) {
                    b.setChecked(b == view);
                }
            };
            for (int i = 0; i < 4; i++) {
                buttons[i].setOnClickListener(listener);
            }
            dialog.previewDialog = new DialogBuilder(dialog.activity)
                    .setView(dialog.dialogView)
                    .setNotCancelable()
                    .setPositiveButton(R.string.ok, new PreviewChoiceListener(dialog, buttons))
                    .create();
        }
        TextView title = dialog.dialogView.findViewById(R.id.customTitle);
        title.setText(entry.source);
        TextView message = dialog.dialogView.findViewById(R.id.message);
        String firstLine = entry.translation;
        String secondLine = text;
        // Trace: translation "abc" and text "xyz" give "abc -> xyz". Translation "a\nb" gives
        // "a\nb\n-> xyz". Multi-line text starts on its own line after the arrow.
        if (firstLine.contains("\n")) {
            firstLine += "\n->";
        } else {
            firstLine += " ->";
        }
        if (secondLine.contains("\n")) {
            secondLine = firstLine + "\n";
        } else {
            secondLine = firstLine + " ";
        }
        secondLine += text;
        message.setText(secondLine);
        dialog.previewDialog.show();
    }
}
