/*
 * View click callback that passes the two text fields captured at construction to
 * TextComparator.setEditTexts; the clicked view itself is not read.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import bin.mt.mpro.TextComparator;

public final class CompareInputsListener implements View.OnClickListener {
    private final EditText editText1;
    private final EditText editText2;

    public CompareInputsListener(EditText firstText, EditText secondText) {
        this.editText1 = firstText;
        this.editText2 = secondText;
    }

    @Override
    public final void onClick(View view) {
        TextComparator.setEditTexts(this.editText1, this.editText2);
    }
}
