/*
 * Live-checks the password field of RegisterForm and writes fieldErrors slot 1. Once the password
 * is long enough, it also re-syncs the confirmation error in slot 2. A format error shows at once.
 * Length errors appear only after wasEdited is set, by reaching 7 characters, by an existing
 * error, or by leaving the field.
 */
package unnamed;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;

final class PasswordWatcher extends RegisterFieldWatcher {
    final RegisterForm form;
    final TextInputLayout layout;
    /**
     * 1 is the fieldErrors slot this watcher writes.
     */
    final int fieldIndex;
    boolean wasEdited;

    PasswordWatcher(RegisterForm owner) {
        super((byte) 0);
        form = owner;
        layout = owner.passwordLayout;
        wasEdited = false;
        fieldIndex = 1;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!wasEdited && form.fieldErrors[1]) wasEdited = true;
        // The format check runs before the length check, so bad characters show pw_bad even in
        // short input.
        if (!DeviceUtils.isPasswordFormatValid(s.toString())) {
            form.fieldErrors[1] = true;
            form.setLayoutError(layout, R.string.pw_bad);
            return;
        }
        if (wasEdited) {
            // For example, 6 characters show pw_short, and a 7th clears it.
            boolean tooShort = s.length() < 7;
            form.fieldErrors[1] = tooShort;
            form.setLayoutError(layout, tooShort ? R.string.pw_short : -1);
            if (!tooShort) {
                // With a confirmation error pending, a password that now equals the confirmation
                // clears it. Without one, a non-empty confirmation that differs gets the mismatch.
                // An empty confirmation is left alone.
                if (form.fieldErrors[2]) {
                    if (s.toString().equals(form.confirmLayout.getEditText().getText().toString())) {
                        form.fieldErrors[2] = false;
                        form.setLayoutError(form.confirmLayout, -1);
                    }
                } else if (form.confirmLayout.getEditText().length() > 0 && !s.toString().equals(form.confirmLayout.getEditText().getText().toString())) {
                    form.fieldErrors[2] = true;
                    form.setLayoutError(form.confirmLayout, R.string.pw_mismatch);
                }
            }
        } else if (s.length() >= 7) {
            form.fieldErrors[1] = false;
            wasEdited = true;
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            wasEdited = true;
            String text = layout.getEditText().getText().toString();
            if (!DeviceUtils.isPasswordFormatValid(text)) {
                form.fieldErrors[1] = true;
                form.setLayoutError(layout, R.string.pw_bad);
            } else if (text.length() < 7) {
                form.fieldErrors[1] = true;
                form.setLayoutError(layout, R.string.pw_short);
            } else {
                form.fieldErrors[1] = false;
                form.setLayoutError(layout, -1);
            }
        }
    }
}
