/*
 * Caches a row's radio button, found by id radio1, so FileListAdapter does not search for it on
 * every bind.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

final class RadioButtonHolder {

    final RadioButton radioButton;

    private RadioButtonHolder(View convertView) {
        radioButton = convertView.findViewById(R.id.radio1);
    }

    RadioButtonHolder(View convertView, byte unused) {
        this(convertView);
    }
}
