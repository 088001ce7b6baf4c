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
            dialog.dialogView = dialog.activity.inflate(2131427405);
            final RadioButton[] buttons = {dialog.dialogView.findViewById(2131296507), dialog.dialogView.findViewById(2131296508), dialog.dialogView.findViewById(2131296509), dialog.dialogView.findViewById(2131296510)};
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
                    .withDefaults()
                    .setPositiveButton(2131624394, new PreviewChoiceListener(dialog, buttons))
                    .create();
        }
        TextView title = dialog.dialogView.findViewById(2131296663);
        title.setText(entry.source);
        TextView message = dialog.dialogView.findViewById(2131296474);
        String firstLine = entry.translation;
        String secondLine = text;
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
