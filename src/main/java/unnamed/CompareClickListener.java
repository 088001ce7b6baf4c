/*
 * Dialog button callback that hands the two check boxes, the two text fields and the activity
 * captured at construction to TextComparator.startCompare. The references are set once in the
 * constructor and never reassigned.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.TextComparator;

public final class CompareClickListener implements DialogInterface.OnClickListener {
    private final CheckBox firstCheckBox;
    private final CheckBox secondCheckBox;
    private final EditText firstEditText;
    private final EditText secondEditText;
    private final BaseActivity activity;

    public CompareClickListener(CheckBox firstBox, CheckBox secondBox, EditText firstText, EditText secondText, BaseActivity baseActivity) {
        this.firstCheckBox = firstBox;
        this.secondCheckBox = secondBox;
        this.firstEditText = firstText;
        this.secondEditText = secondText;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is never read, so every dialog button wired to this listener starts
        // the same comparison with the same five arguments.
        TextComparator.startCompare(this.firstCheckBox, this.secondCheckBox, this.firstEditText, this.secondEditText, this.activity);
    }
}
