package unnamed;

import android.graphics.PorterDuff;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;

/**
 * Builds the registration dialog, attaches live validation to both fields and submits on the
 * positive button. Instances are created per dialog.
 */
final class RegisterFormController implements View.OnClickListener {
    BaseActivity activity;
    AlertDialogHolder dialog;
    /**
     * Index 0 is the phone field and index 1 the email field. A flag is set whenever that field
     * is shown with an error.
     */
    boolean[] errorFlags = new boolean[2];
    TextInputLayout passwordLayout;
    TextInputLayout phoneLayout;
    final private ContextHelper host;
    TextView infoView;

    RegisterFormController(ContextHelper host, BaseActivity activity, TextView infoView) {
        this.host = host;
        this.activity = activity;
        this.infoView = infoView;
        View form = activity.inflate(R.layout.form_register);
        this.phoneLayout = (TextInputLayout)form.findViewById(R.id.layout_phone);
        this.passwordLayout = (TextInputLayout)form.findViewById(R.id.layout_password);
        form.findViewById(R.id.button_positive).setOnClickListener(this);
        PhoneTextWatcher phoneWatcher = new PhoneTextWatcher(this);
        this.phoneLayout.getEditText().addTextChangedListener(phoneWatcher);
        this.phoneLayout.getEditText().setOnFocusChangeListener(phoneWatcher);
        SimpleEmailWatcher watcher = new SimpleEmailWatcher(this);
        this.passwordLayout.getEditText().addTextChangedListener(watcher);
        this.passwordLayout.getEditText().setOnFocusChangeListener(watcher);
        // The dialog exists before the message below is posted, so the phone field can take the
        // soft keyboard when the message runs 200 ms later.
        this.dialog = (new DialogBuilder(activity)).setView(form).create();
        this.dialog.show();
        (new PhoneKeyboardHandler(this)).sendEmptyMessageDelayed(0, 200L);
    }

    // A resId of -1 clears the error and restores the default underline color.
    final void showError(TextInputLayout layout, int resId) {
        if(resId == -1) {
            layout.setError((CharSequence)null);
            layout.setErrorEnabled(false);
            layout.getEditText().getBackground().setColorFilter(ColorUtils.tintFilter(ThemeHelper.dividerColor, PorterDuff.Mode.SRC_IN));
        } else {
            layout.setError(this.activity.getString(resId));
            layout.setErrorEnabled(true);
        }

    }

    @Override
    public final void onClick(View view) {
        // Checks run in a fixed order: length, phone validity, email validity, then the email
        // against the info text. The first failure flags its field, shows the error, focuses the
        // field and stops.
        if(this.phoneLayout.getEditText().length() < 7) {
            this.errorFlags[0] = true;
            this.showError(this.phoneLayout, R.string.err_short_number);
            this.phoneLayout.getEditText().requestFocus();
        } else {
            String phone = this.phoneLayout.getEditText().getText().toString();
            if(!DeviceUtils.isPhoneValid(phone)) {
                this.errorFlags[0] = true;
                this.showError(this.phoneLayout, R.string.err_invalid_number);
                this.phoneLayout.getEditText().requestFocus();
            } else {
                String psw = this.passwordLayout.getEditText().getText().toString();
                if(!DeviceUtils.isEmailValid(psw)) {
                    this.errorFlags[1] = true;
                    this.showError(this.passwordLayout, R.string.email_bad);
                    this.passwordLayout.getEditText().requestFocus();
                } else if(psw.equals(DeviceUtils.getInfoText())) {
                    this.errorFlags[1] = true;
                    this.showError(this.passwordLayout, R.string.err_invalid_password_inmail);
                    this.passwordLayout.getEditText().requestFocus();
                } else {
                    // The button stays disabled while the request is in flight. RegisterResultCallback
                    // re-enables it on every result.
                    view.setEnabled(false);
                    ProgressDialogHelper progress = (new ProgressDialogHelper(this.activity, R.string.message_register)).show();
                    DeviceUtils.bindEmail(this.activity, phone, psw, new RegisterResultCallback(this, progress, view));
                }
            }
        }

    }
}
