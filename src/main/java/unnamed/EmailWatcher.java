/*
 * Validates the email field of RegisterForm as the user types and when it loses focus. The result
 * is stored in fieldErrors slot 3, and the email_bad message on emailLayout is shown or cleared to
 * match.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

final class EmailWatcher extends RegisterFieldWatcher {
    final RegisterForm form;
    boolean wasEdited = false;

    EmailWatcher(RegisterForm form) {
        super((byte) 0);
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean invalid = !DeviceUtils.isEmailValid(s.toString());
        // Nothing is redrawn unless validity flips, so keystrokes that keep the same result do no
        // layout work.
        if (form.fieldErrors[3] == invalid) return;

        form.fieldErrors[3] = invalid;
        if (invalid) {
            // The message stays hidden until the field has once been valid or has lost focus.
            if (wasEdited) form.setLayoutError(form.emailLayout, R.string.email_bad);
        } else {
            wasEdited = true;
            form.setLayoutError(form.emailLayout, -1);
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            wasEdited = true;
            form.fieldErrors[3] = !DeviceUtils.isEmailValid(form.emailLayout.getEditText().getText().toString());
            form.setLayoutError(form.emailLayout, form.fieldErrors[3] ? R.string.email_bad : -1);
        }
    }
}
