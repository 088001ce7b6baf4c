package unnamed;

import android.view.View;
import android.widget.RadioButton;

final class RadioButtonHolder {

    final RadioButton radioButton;

    private RadioButtonHolder(View convertView) {
        radioButton = convertView.findViewById(2131296507);
    }

    RadioButtonHolder(View convertView, byte unused) {
        this(convertView);
    }
}
