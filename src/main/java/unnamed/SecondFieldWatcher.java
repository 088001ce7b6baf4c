/*
 * Validates the new password field live with the same rules as FirstFieldWatcher, using flag 1 of
 * fieldErrors. Once the new password passes, it also keeps the confirmation flag in step: it
 * clears the confirmation error when the two texts match, and raises it when the confirmation is
 * non-empty and differs. Focus loss checks only this field, never the confirmation.
 */
package unnamed;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import bin.mt.mpro.R;

final class SecondFieldWatcher extends RegisterFieldWatcher {
  final ChangePasswordDialog owner;
  final int index;
  final TextInputLayout layout;
  final int minLength;
  boolean touched;

  SecondFieldWatcher(ChangePasswordDialog owner) {
    super((byte) 0);
    this.owner = owner;
    index = 1;
    this.layout = owner.secondLayout;
    minLength = 7;
    touched = false;
  }

  @Override
  public final void afterTextChanged(Editable text) {
    // An existing error counts as touched, so correcting the text clears it live.
    if (!touched) {
      if (owner.fieldErrors[index]) {
        touched = true;
      }
    }
    if (!DeviceUtils.hasValidChars(text.toString())) {
      owner.fieldErrors[index] = true;
      owner.setLayoutError(layout, R.string.cpw_error_format);
    }
    else if (touched) {
      if (text.length() < minLength) {
        owner.fieldErrors[index] = true;
        owner.setLayoutError(layout, R.string.cpw_error_length);
      } else {
        owner.fieldErrors[index] = false;
        owner.setLayoutError(layout, -1);
        // A confirmation error is cleared only if it was set and the texts are now equal.
        if (owner.fieldErrors[2]) {
          String s = owner.confirmLayout.getEditText().getText().toString();
          if (text.toString().equals(s)) {
            owner.fieldErrors[2] = false;
            owner.setLayoutError(owner.confirmLayout, -1);
          }
        } else {
          // An empty confirmation is never flagged here, so no mismatch shows before the user
          // types in it.
          if (owner.confirmLayout.getEditText().length() > 0) {
            String s = owner.confirmLayout.getEditText().getText().toString();
            if (!text.toString().equals(s)) {
              owner.fieldErrors[2] = true;
              owner.setLayoutError(owner.confirmLayout, R.string.cpw_error_confirm);
            }
          }
        }
      }
    } else {
      if (text.length() >= minLength) {
        touched = true;
      }
    }
  }

  @Override
  public final void onFocusChange(View view, boolean focus) {
    if (focus) {
      return;
    }
    touched = true;
    EditText editText = layout.getEditText();
    String s = editText.getText().toString();
    if (!DeviceUtils.hasValidChars(s)) {
      owner.fieldErrors[index] = true;
      owner.setLayoutError(layout, R.string.cpw_error_format);
      return;
    }
    if (s.length() < minLength) {
      owner.fieldErrors[index] = true;
      owner.setLayoutError(layout, R.string.cpw_error_length);
    } else {
      owner.fieldErrors[index] = false;
      owner.setLayoutError(layout, -1);
    }
  }
}
