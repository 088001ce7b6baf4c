/*
 * Runs a password change form with three fields: the current password, a new one and its
 * confirmation. Each field has a watcher that checks its text while typing and when focus leaves,
 * and records the outcome in the shared fieldErrors array and in the layout's error line through
 * setLayoutError. Pressing the main action button checks all fields again in a fixed order and
 * stops at the first failure, moving focus there. Only when every check passes does it disable the
 * button, show a progress dialog and pass both passwords to DeviceUtils.changePassword, with a
 * PasswordChangeCallback that handles the result.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;

final class ChangePasswordDialog implements View.OnClickListener {
  AlertDialogHolder dialog;
  BaseActivity activity;
  TextInputLayout firstLayout;
  TextInputLayout secondLayout;
  TextInputLayout confirmLayout;
  /**
   * One flag per field: 0 is the first field, 1 the second and 2 the confirmation. True means the
   * field is showing an error, and the watchers read it to decide whether to validate live.
   */
  boolean[] fieldErrors;
  final ContextHelper owner;

  ChangePasswordDialog(ContextHelper owner, BaseActivity activity) {
    // Allocated before any watcher is built, because the watchers read and write it from their
    // first callback.
    fieldErrors = new boolean[3];
    this.owner = owner;
    this.activity = activity;
    View rootView = activity.inflate(R.layout.dialog_password_change);
    firstLayout = (TextInputLayout) rootView.findViewById(R.id.password_change_1);
    secondLayout = (TextInputLayout) rootView.findViewById(R.id.password_change_2);
    confirmLayout = (TextInputLayout) rootView.findViewById(R.id.password_confirm);
    View next = rootView.findViewById(R.id.action_main);
    next.setOnClickListener(this);
    // One object is both the text listener and the focus listener, so typing and focus loss share
    // its touched state.
    FirstFieldWatcher layout1Obj = new FirstFieldWatcher(this);
    firstLayout.getEditText().addTextChangedListener(layout1Obj);
    EditText layout1Editor = firstLayout.getEditText();
    layout1Editor.setOnFocusChangeListener(layout1Obj);
    SecondFieldWatcher layout2Obj = new SecondFieldWatcher(this);
    secondLayout.getEditText().addTextChangedListener(layout2Obj);
    EditText layout2Editor = secondLayout.getEditText();
    layout2Editor.setOnFocusChangeListener(layout2Obj);
    ConfirmWatcher layout3Obj = new ConfirmWatcher(this);
    confirmLayout.getEditText().addTextChangedListener(layout3Obj);
    EditText layout3Editor = confirmLayout.getEditText();
    layout3Editor.setOnFocusChangeListener(layout3Obj);
    dialog = new DialogBuilder(activity)
        .setView(rootView)
        .show();
    // Message 0 reaches the handler 200 ms after the dialog has been shown.
    Handler showKeyboardHandler = new ChangePasswordKeyboardHandler(this);
    showKeyboardHandler.sendEmptyMessageDelayed(0, 200);
  }

  /**
   * A resId of -1 clears the field: it removes the error text, turns error display off and tints
   * the EditText background with the divider colour using SRC_IN. Any other value is treated as a
   * string resource and shown as the error.
   */
  final void setLayoutError(TextInputLayout layout, int resId) {
    if (resId == -1) {
      layout.setError(null);
      layout.setErrorEnabled(false);
      ColorFilter filter = ColorUtils.tintFilter(ThemeHelper.dividerColor, PorterDuff.Mode.SRC_IN);
      EditText editText = layout.getEditText();
      Drawable drawable = editText.getBackground();
      drawable.setColorFilter(filter);
    } else {
      layout.setError(activity.getString(resId));
      layout.setErrorEnabled(true);
    }
  }

  @Override
  public final void onClick(View view) {
    // The checks form a chain: first field length and format, then second field length and format,
    // then confirmation equality, then new different from current. Each check runs only if all
    // earlier ones passed. For example, "abc" in the first field fails the 7-character minimum,
    // gets cpw_error_length and focus, and nothing after it is checked.
    boolean hasError = false;
    EditText editText;
    String valueToStore;
    // 7 is the same minimum the watchers use as minLength.
    if (firstLayout.getEditText().length() < 7) {
      fieldErrors[0] = true;
      setLayoutError(firstLayout, R.string.cpw_error_length);
      hasError = true;
      editText = firstLayout.getEditText();
      editText.requestFocus();
    }
    else {
      valueToStore = firstLayout.getEditText().getText().toString();
      if (!DeviceUtils.isValidPassword(valueToStore)) {
        fieldErrors[0] = true;
        setLayoutError(firstLayout, R.string.cpw_error_format);
        hasError = true;
        editText = firstLayout.getEditText();
        editText.requestFocus();
      }
    }
    if (!hasError) {
      if (secondLayout.getEditText().length() < 7) {
        fieldErrors[1] = true;
        setLayoutError(secondLayout, R.string.cpw_error_length);
        hasError = true;
        editText = secondLayout.getEditText();
        editText.requestFocus();
      } else {
        valueToStore = secondLayout.getEditText().getText().toString();
        if (!DeviceUtils.isValidPassword(valueToStore)) {
          fieldErrors[1] = true;
          setLayoutError(secondLayout, R.string.cpw_error_format);
          hasError = true;
          editText = secondLayout.getEditText();
          editText.requestFocus();
        }
        else {
          // The confirmation is compared exactly, and only after the new password has passed both
          // of its own checks.
          if (!valueToStore.equals(confirmLayout.getEditText().getText().toString())) {
            fieldErrors[2] = true;
            setLayoutError(confirmLayout, R.string.cpw_error_confirm);
            hasError = true;
            editText = confirmLayout.getEditText();
            editText.requestFocus();
          }
          else {
            String current = firstLayout.getEditText().getText().toString();
            // A new password equal to the current one is reported on the second field, not the
            // first.
            if (current.equals(valueToStore)) {
              fieldErrors[1] = true;
              setLayoutError(secondLayout, R.string.cpw_error_same);
              hasError = true;
              editText = secondLayout.getEditText();
              editText.requestFocus();
            }
          }
        }
      }
    }
    if (!hasError) {
      // The button stays disabled while the request runs, which blocks a second submission.
      // PasswordChangeCallback enables it again.
      view.setEnabled(false);
      String current = firstLayout.getEditText().getText().toString();
      String newPassword = secondLayout.getEditText().getText().toString();
      ProgressDialogHelper progress = new ProgressDialogHelper(activity, R.string.text_cpw_running)
          .show();
      DeviceUtils.changePassword(activity, current, newPassword, new PasswordChangeCallback(this, progress, view));
    }
  }
}
