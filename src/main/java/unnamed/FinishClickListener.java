/*
 * Click listener that closes the comparison screen by calling finish on the TextComparator it was
 * given, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import bin.mt.mpro.TextComparator;

public final class FinishClickListener implements View.OnClickListener {
    private final TextComparator comparator;

    public FinishClickListener(TextComparator textComparator) {
        this.comparator = textComparator;
    }

    @Override
    public final void onClick(View view) {
        this.comparator.finish();
    }
}
