/*
 * Live-checks the username field of RegisterForm and writes fieldErrors slot 0. Format errors show
 * on every keystroke. The under-4-characters error shows only after wasEdited is set, by reaching
 * 4 characters, by an existing error, or by leaving the field.
 */
package unnamed;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;

final class UsernameWatcher extends RegisterFieldWatcher {
    final RegisterForm form;
    final TextInputLayout layout;
    final int minLength;
    final int fieldIndex;
    boolean wasEdited;

    UsernameWatcher(RegisterForm owner) {
        super((byte) 0);
        form = owner;
        layout = owner.usernameLayout;
        wasEdited = false;
        minLength = 4;
        fieldIndex = 0;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // An existing error, such as one set by onClick or by RegisterCallback for a taken name,
        // makes the field count as edited, so the message refreshes on each change.
        if (!wasEdited && form.fieldErrors[0]) wasEdited = true;
        if (!DeviceUtils.isUsernameFormatValid(s.toString())) {
            form.fieldErrors[0] = true;
            form.setLayoutError(layout, R.string.name_bad);
            return;
        }
        if (wasEdited) {
            boolean tooShort = s.length() < 4;
            form.fieldErrors[0] = tooShort;
            form.setLayoutError(layout, tooShort ? R.string.name_short : -1);
        } else if (s.length() >= 4) {
            form.fieldErrors[0] = false;
            wasEdited = true;
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Leaving the field applies both checks at once and shows the result.
            wasEdited = true;
            String text = layout.getEditText().getText().toString();
            if (!DeviceUtils.isUsernameFormatValid(text)) {
                form.fieldErrors[0] = true;
                form.setLayoutError(layout, R.string.name_bad);
            } else {
                boolean tooShort = text.length() < 4;
                form.fieldErrors[0] = tooShort;
                form.setLayoutError(layout, tooShort ? R.string.name_short : -1);
            }
        }
    }
}
