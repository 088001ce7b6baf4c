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
  boolean[] fieldErrors;
  final ContextHelper owner;

  ChangePasswordDialog(ContextHelper owner, BaseActivity activity) {
    fieldErrors = new boolean[3];
    this.owner = owner;
    this.activity = activity;
    View rootView = activity.inflate(R.layout.dialog_password_change);
    firstLayout = (TextInputLayout) rootView.findViewById(R.id.password_change_1);
    secondLayout = (TextInputLayout) rootView.findViewById(R.id.password_change_2);
    confirmLayout = (TextInputLayout) rootView.findViewById(R.id.password_confirm);
    View next = rootView.findViewById(R.id.action_main);
    next.setOnClickListener(this);
    FirstFieldWatcher layout1Obj = new FirstFieldWatcher(this);
    firstLayout.o.addTextChangedListener(layout1Obj);
    EditText layout1Editor = firstLayout.o;
    layout1Editor.setOnFocusChangeListener(layout1Obj);
    SecondFieldWatcher layout2Obj = new SecondFieldWatcher(this);
    secondLayout.o.addTextChangedListener(layout2Obj);
    EditText layout2Editor = secondLayout.o;
    layout2Editor.setOnFocusChangeListener(layout2Obj);
    ConfirmWatcher layout3Obj = new ConfirmWatcher(this);
    confirmLayout.o.addTextChangedListener(layout3Obj);
    EditText layout3Editor = confirmLayout.o;
    layout3Editor.setOnFocusChangeListener(layout3Obj);
    dialog = new DialogBuilder(activity)
        .setView(rootView)
        .show();
    Handler showKeyboardHandler = new ShowKeyboardHandler2(this);
    showKeyboardHandler.sendEmptyMessageDelayed(0, 200);
  }

  final void setLayoutError(TextInputLayout layout, int resId) {
    if (resId == -1) {
      layout._0_2(null);
      layout.o(false);
      ColorFilter filter = ColorUtils.tintFilter(ThemeHelper.dividerColor, PorterDuff.Mode.SRC_IN);
      EditText editText = layout.o;
      Drawable drawable = editText.getBackground();
      drawable.setColorFilter(filter);
    } else {
      layout._0_2(activity.getString(resId));
      layout.o(true);
    }
  }

  @Override
  public final void onClick(View view) {
    boolean hasError = false;
    EditText editText;
    String valueToStore;
    if (firstLayout.o.length() < 7) {
      fieldErrors[0] = true;
      setLayoutError(firstLayout, R.string.cpw_error_length);
      hasError = true;
      editText = firstLayout.o;
      editText.requestFocus();
    }
    else {
      valueToStore = firstLayout.o.getText().toString();
      if (!DeviceUtils.isValidPassword(valueToStore)) {
        fieldErrors[0] = true;
        setLayoutError(firstLayout, R.string.cpw_error_format);
        hasError = true;
        editText = firstLayout.o;
        editText.requestFocus();
      }
    }
    if (!hasError) {
      if (secondLayout.o.length() < 7) {
        fieldErrors[1] = true;
        setLayoutError(secondLayout, R.string.cpw_error_length);
        hasError = true;
        editText = secondLayout.o;
        editText.requestFocus();
      } else {
        valueToStore = secondLayout.o.getText().toString();
        if (!DeviceUtils.isValidPassword(valueToStore)) {
          fieldErrors[1] = true;
          setLayoutError(secondLayout, R.string.cpw_error_format);
          hasError = true;
          editText = secondLayout.o;
          editText.requestFocus();
        }
        else {
          if (!valueToStore.equals(confirmLayout.o.getText().toString())) {
            fieldErrors[2] = true;
            setLayoutError(confirmLayout, R.string.cpw_error_confirm);
            hasError = true;
            editText = confirmLayout.o;
            editText.requestFocus();
          }
          else {
            String current = firstLayout.o.getText().toString();
            if (current.equals(valueToStore)) {
              fieldErrors[1] = true;
              setLayoutError(secondLayout, R.string.cpw_error_same);
              hasError = true;
              editText = secondLayout.o;
              editText.requestFocus();
            }
          }
        }
      }
    }
    if (!hasError) {
      view.setEnabled(false);
      String current = firstLayout.o.getText().toString();
      String newPassword = secondLayout.o.getText().toString();
      ProgressDialogHelper progress = new ProgressDialogHelper(activity, R.string.text_cpw_running)
          .show();
      DeviceUtils.changePassword(activity, current, newPassword, new PasswordChangeCallback(this, progress, view));
    }
  }
}
