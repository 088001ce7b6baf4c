/*
 * Lets the user pick an ARGB color with four sliders and writes it back into a text field as hex.
 * updateFromInput parses the field's text if ColorUtils accepts it, or uses 0 otherwise. It
 * spreads the channels onto the sliders and shows the dialog. Each slider move refreshes the
 * numeric label and the preview swatch. Pressing OK formats the slider values into the same
 * EditText that updateFromInput remembered.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import bin.mt.arsc.ArscEditor;

final class ColorPickerDialog implements DialogInterface.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final AlertDialogHolder dialog;
    /**
     * Slots hold red, green, blue and alpha in that order, and every method indexes them by
     * position.
     */
    private final SeekBar[] sliders = new SeekBar[4];
    private final View preview;
    private final TextView valueText;
    /**
     * Set only by updateFromInput and written by onClick, so the dialog must be opened through
     * updateFromInput before OK can be pressed.
     */
    EditText input;

    ColorPickerDialog(ArscEditor editor) {
        View view = editor.inflate(R.layout.color_picker_dialog);
        sliders[0] = view.findViewById(R.id.seek_red);
        sliders[1] = view.findViewById(R.id.seek_green);
        sliders[2] = view.findViewById(R.id.seek_blue);
        sliders[3] = view.findViewById(R.id.seek_alpha);
        sliders[0].setOnSeekBarChangeListener(this);
        sliders[1].setOnSeekBarChangeListener(this);
        sliders[2].setOnSeekBarChangeListener(this);
        sliders[3].setOnSeekBarChangeListener(this);
        preview = view.findViewById(R.id.secondary_text);
        valueText = view.findViewById(R.id.label);
        dialog = new DialogBuilder(editor)
                .setView(view)
                .setPositiveButton(R.string.ok ,this)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    final public void updateFromInput(EditText input) {
        this.input = input;
        String text = input.getText().toString();
        int defaultValue = 0;
        int color;
        if (ColorUtils.isColor(text)) {
            color = ColorUtils.parseColor(text);
        } else {
            color = defaultValue;
        }
        preview.setBackgroundColor(color);
        // Channels are taken from the packed int, e.g. 0x80FF4020 gives red 255, green 64, blue 32
        // and alpha 128.
        sliders[0].setProgress(color >>> 16 & 0xFF);
        sliders[1].setProgress(color >>> 8 & 0xFF);
        sliders[2].setProgress(color & 0xFF);
        sliders[3].setProgress(color >>> 24 & 0xFF);
        // Refreshed here explicitly as well: if a slider already held the new value, setting it
        // again triggers no change callback.
        valueText.setText(String.format("R %d  G %d  B %d  A %d", sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(), sliders[3].getProgress()));
        dialog.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int color = Color.argb(sliders[3].getProgress(), sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress());
        // The pattern "%08x" always yields eight lowercase hex digits, padded with zeros. For
        // example, alpha 128, red 255, green 64, blue 32 become "#80ff4020", and alpha 0 with blue
        // 5 becomes "#00000005".
        input.setText(String.format("#%08x", color));
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // All four sliders are read, not just the one that moved, so the label and swatch always
        // show the full combined color.
        valueText.setText(String.format("R %d  G %d  B %d  A %d", sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(), sliders[3].getProgress()));
        preview.setBackgroundColor(Color.argb(sliders[3].getProgress(), sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress()));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }
}
