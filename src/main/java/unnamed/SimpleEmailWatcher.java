/*
 * Applies the same email rule as EmailWatcher, but for a RegisterFormController. It uses
 * errorFlags slot 1 and the field held in the controller's passwordLayout. email_bad shows only
 * after the field has once been valid or has lost focus.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

final class SimpleEmailWatcher extends RegisterFieldWatcher {
    final RegisterFormController form;
    boolean wasEdited;

    SimpleEmailWatcher(RegisterFormController formCtrl) {
        super((byte) 0);
        form = formCtrl;
        wasEdited = false;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean invalid = !DeviceUtils.isEmailValid(s.toString());
        // The layout is touched only when validity flips, so keystrokes with an unchanged result
        // do nothing.
        if (form.errorFlags[1] == invalid) return;

        form.errorFlags[1] = invalid;
        if (invalid) {
            if (wasEdited) form.showError(form.passwordLayout, R.string.email_bad);
        } else {
            wasEdited = true;
            form.showError(form.passwordLayout, -1);
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            wasEdited = true;
            // The text is read from the controller's passwordLayout, the same layout whose error
            // is set.
            form.errorFlags[1] = !DeviceUtils.isEmailValid(form.passwordLayout.getEditText().getText().toString());
            form.showError(form.passwordLayout, form.errorFlags[1] ? R.string.email_bad : -1);
        }
    }
}
