/*
 * Live-checks the confirmation field of RegisterForm against the password field and writes the
 * result into the form's shared fieldErrors array. Slot 2 belongs to this field, and slot 1
 * (password) is also cleared when the two texts match. Text changes and focus loss both update the
 * flag and the layout error. The wasEdited flag keeps the mismatch message hidden while the
 * confirmation is still shorter than the password.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

final class ConfirmPasswordWatcher extends RegisterFieldWatcher {
    final RegisterForm form;
    EditText confirmField;
    boolean wasEdited;

    ConfirmPasswordWatcher(RegisterForm owner) {
        super((byte) 0);
        form = owner;
        // Holds the password field's EditText, not the confirmation field; every comparison below
        // checks the confirmation text against this.
        confirmField = owner.passwordLayout.getEditText();
        wasEdited = false;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // An error that is already flagged counts as an edit, so later keystrokes keep refreshing
        // the message.
        if (!wasEdited && form.fieldErrors[2]) wasEdited = true;
        // Only equal lengths can match. For example, password "abcdefg" and confirmation "abcdefg"
        // both have length 7 and go on to the text comparison.
        if (s.length() == confirmField.length()) {
            wasEdited = true;
            if (s.toString().equals(confirmField.getText().toString())) {
                // Passwords match -- clear any previous error on key press
                if (form.fieldErrors[2]) {
                    form.fieldErrors[2] = false;
                    form.setLayoutError(form.confirmLayout, -1);
                }
                if (form.fieldErrors[1]) {
                    form.fieldErrors[1] = false;
                    form.setLayoutError(form.passwordLayout, -1);
                }
                return;
            }
            form.fieldErrors[2] = true;
        } else {
            form.fieldErrors[2] = true;
            // Before the first edit, a confirmation shorter than the password is taken as still
            // being typed: the flag is set but no message is shown. A longer one shows the
            // mismatch at once.
            if (!wasEdited && s.length() <= confirmField.length()) return;
        }
        form.setLayoutError(form.confirmLayout, R.string.pw_mismatch);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Leaving the field ends that grace period, so later typing shows errors immediately.
            wasEdited = true;
            String text = form.confirmLayout.getEditText().getText().toString();
            if (text.equals(confirmField.getText().toString())) {
                form.fieldErrors[2] = false;
                // A match on focus loss also clears a pending password error in slot 1, as a
                // matching keystroke does.
                if (form.fieldErrors[1]) {
                    form.fieldErrors[1] = false;
                    form.setLayoutError(form.passwordLayout, -1);
                }
            } else {
                form.fieldErrors[2] = true;
                form.setLayoutError(form.confirmLayout, R.string.pw_mismatch);
            }
        }
    }
}
