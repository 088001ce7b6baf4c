/*
 * Validates the register form's phone field both while typing and on focus loss. It writes the
 * outcome into form.errorFlags at index 0 and shows or clears errors through form.showError.
 * Format errors appear immediately. The too-short error waits until the field counts as touched:
 * after losing focus, after reaching 7 characters, or once its flag was already set.
 */
package unnamed;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;

import bin.mt.mpro.R;

final class PhoneTextWatcher extends RegisterFieldWatcher {
    boolean touched;
    final TextInputLayout layout;
    final int minLength;
    final int position;
    final RegisterFormController form;

    PhoneTextWatcher(RegisterFormController form) {
        super((byte) 0);
        this.form = form;
        this.position = 0;
        this.layout = form.phoneLayout;
        this.minLength = 7;
        this.touched = false;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A field already flagged, for example by the submit button, counts as touched, so its
        // errors keep updating as the user types.
        if(!this.touched && this.form.errorFlags[this.position]) {
            this.touched = true;
        }

        // Format problems are reported at once, even before the field is touched.
        if(!DeviceUtils.isPhoneFormatValid(editable.toString())) {
            this.form.errorFlags[this.position] = true;
            this.form.showError(this.layout, R.string.err_invalid_number);
        } else if(this.touched) {
            if(editable.length() < this.minLength) {
                this.form.errorFlags[this.position] = true;
                this.form.showError(this.layout, R.string.err_short_number);
            } else {
                this.form.errorFlags[this.position] = false;
                this.form.showError(this.layout, -1);
            }
        } else if(editable.length() >= this.minLength) {
            this.touched = true;
        }

    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field always marks it touched and runs the full check, so leaving with 3
        // digits shows err_short_number.
        if(!hasFocus) {
            touched = true;
            String number = this.layout.getEditText().getText().toString();
            if(!DeviceUtils.isPhoneFormatValid(number)) {
                this.form.errorFlags[this.position] = true;
                this.form.showError(this.layout, R.string.err_invalid_number);
            } else if(number.length() < this.minLength) {
                this.form.errorFlags[this.position] = true;
                this.form.showError(this.layout, R.string.err_short_number);
            } else {
                this.form.errorFlags[this.position] = false;
                this.form.showError(this.layout, -1);
            }
        }

    }
}
