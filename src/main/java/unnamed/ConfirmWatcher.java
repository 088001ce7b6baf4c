/*
 * Keeps slot 2 of ChangePasswordDialog.fieldErrors in step with whether the confirm field matches
 * secondLayout's text. It shows or clears the mismatch error on confirmLayout, both while typing
 * and when the field loses focus.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

final class ConfirmWatcher extends RegisterFieldWatcher {
    EditText sourceEdit;
    final ChangePasswordDialog owner;
    /**
     * Becomes true once the typed length has reached the source length or the field has lost
     * focus. Until then, a shorter entry is flagged without showing an error.
     */
    boolean edited = false;

    ConfirmWatcher(ChangePasswordDialog changePasswordDialog) {
        owner = changePasswordDialog;
        sourceEdit = changePasswordDialog.secondLayout.getEditText();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Texts are compared only at equal lengths. With source "abc12" and typed "abc", slot 2
        // becomes true, but the error shows only if edited is set.
        if (s.length() == sourceEdit.length()) {
            edited = true;
            if (s.toString().equals(sourceEdit.getText().toString())) {
                // The error is cleared only when one was flagged, so a match without a prior error
                // leaves the field untouched.
                if (owner.fieldErrors[2]) {
                    owner.fieldErrors[2] = false;
                    owner.setLayoutError(owner.confirmLayout, -1);
                    return;
                }
                owner.fieldErrors[2] = false;
                return;
            }
            owner.fieldErrors[2] = true;
            owner.setLayoutError(owner.confirmLayout, R.string.password_mismatch);
            return;
        }
        owner.fieldErrors[2] = true;
        if (edited) {
            owner.setLayoutError(owner.confirmLayout, R.string.password_mismatch);
        }
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus compares the full texts whatever their lengths, so a short entry shows the
        // mismatch at once.
        if (!hasFocus) {
            edited = true;
            if (owner.confirmLayout.getEditText().getText().toString().equals(sourceEdit.getText().toString())) {
                if (owner.fieldErrors[2]) {
                    owner.fieldErrors[2] = false;
                    owner.setLayoutError(owner.confirmLayout, -1);
                    return;
                }
                owner.fieldErrors[2] = false;
                return;
            }
            owner.fieldErrors[2] = true;
            owner.setLayoutError(owner.confirmLayout, R.string.password_mismatch);
        }
    }
}
