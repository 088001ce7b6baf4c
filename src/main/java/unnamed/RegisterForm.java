/*
 * Shows the registration dialog and checks its four input fields. Each layout has a watcher that
 * serves as both text and focus listener. The watchers, onClick and RegisterCallback share
 * fieldErrors and setLayoutError. On submit, the checks run in a fixed order and stop at the first
 * failure, with an error and focus on that field. Otherwise the button is disabled, progress is
 * shown, and DeviceUtils.register is called with the password and email.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import bin.mt.mpro.BaseActivity;

final class RegisterForm implements View.OnClickListener {

    /**
     * Slots: 0 username, 1 password, 2 confirmation, 3 email. The watchers read them to tell
     * whether an error is already showing.
     */
    boolean[] fieldErrors = new boolean[4];
    /**
     * Passed through RegisterCallback to the LoginForm opened after a successful registration.
     */
    final ContextHelper callback;
    AlertDialogHolder dialog;
    BaseActivity activity;
    TextInputLayout usernameLayout;
    TextInputLayout passwordLayout;
    TextInputLayout confirmLayout;
    TextInputLayout emailLayout;

    RegisterForm(ContextHelper helper, BaseActivity activity) {
        this.callback = helper;
        this.activity = activity;

        View view = activity.inflate(R.layout.register_form);

        this.usernameLayout = (TextInputLayout) view.findViewById(R.id.layout_username);
        this.passwordLayout = (TextInputLayout) view.findViewById(R.id.layout_password);
        this.confirmLayout = (TextInputLayout) view.findViewById(R.id.layout_confirm);
        this.emailLayout = (TextInputLayout) view.findViewById(R.id.layout_email);

        view.findViewById(R.id.button_submit).setOnClickListener(this);

        // The watcher constructors read the layouts, so they must run after the findViewById calls
        // above.
        UsernameWatcher usernameListener = new UsernameWatcher(this);
        this.usernameLayout.getEditText().addTextChangedListener(usernameListener);
        this.usernameLayout.getEditText().setOnFocusChangeListener(usernameListener);

        PasswordWatcher passwordListener = new PasswordWatcher(this);
        this.passwordLayout.getEditText().addTextChangedListener(passwordListener);
        this.passwordLayout.getEditText().setOnFocusChangeListener(passwordListener);

        ConfirmPasswordWatcher confirmListener = new ConfirmPasswordWatcher(this);
        this.confirmLayout.getEditText().addTextChangedListener(confirmListener);
        this.confirmLayout.getEditText().setOnFocusChangeListener(confirmListener);

        EmailWatcher emailListener = new EmailWatcher(this);
        this.emailLayout.getEditText().addTextChangedListener(emailListener);
        this.emailLayout.getEditText().setOnFocusChangeListener(emailListener);

        this.dialog = new DialogBuilder(activity).setView(view).create();
        this.dialog.show();
        // 200 ms after the dialog is shown, ShowKeyboardHandler opens the keyboard on the username
        // field.
        new ShowKeyboardHandler(this).sendEmptyMessageDelayed(0, 200);
    }

    final void setLayoutError(TextInputLayout layout, int resId) {
        // -1 means no error, the same convention as LoginForm.setLayoutError.
        if (resId == -1) {
            layout.setError(null);
            layout.setErrorEnabled(false);
            layout.getEditText().getBackground().setColorFilter(ColorUtils.tintFilter(ThemeHelper.dividerColor, PorterDuff.Mode.SRC_IN));
        } else {
            layout.setError(activity.getString(resId));
            layout.setErrorEnabled(true);
        }
    }

    @Override
    public final void onClick(View v) {
        // Order example: username "bob" stops here. "bobby" with password "secret1" and
        // confirmation "secret2" stops at the mismatch, before isPasswordValid or the email check
        // run.
        if (usernameLayout.getEditText().length() < 4) {
            fieldErrors[0] = true;
            setLayoutError(usernameLayout, R.string.name_short);
            usernameLayout.getEditText().requestFocus();
            return;
        }
        if (passwordLayout.getEditText().length() < 7) {
            fieldErrors[1] = true;
            setLayoutError(passwordLayout, R.string.pw_short);
            passwordLayout.getEditText().requestFocus();
            return;
        }

        // The name goes into DeviceUtils, where isUsernameValid and register read it; register
        // itself receives only the password and email.
        DeviceUtils.loadUsername(usernameLayout.getEditText().getText().toString());
        if (!DeviceUtils.isUsernameValid()) {
            fieldErrors[0] = true;
            setLayoutError(usernameLayout, R.string.name_bad);
            usernameLayout.getEditText().requestFocus();
            return;
        }

        String password = passwordLayout.getEditText().getText().toString();
        // The mismatch is checked before password validity, so it shows even for a password that
        // would then be rejected.
        if (!password.equals(confirmLayout.getEditText().getText().toString())) {
            fieldErrors[2] = true;
            setLayoutError(confirmLayout, R.string.pw_mismatch);
            confirmLayout.getEditText().requestFocus();
            return;
        }

        if (!DeviceUtils.isPasswordValid(password)) {
            fieldErrors[1] = true;
            setLayoutError(passwordLayout, R.string.pw_bad);
            passwordLayout.getEditText().requestFocus();
            passwordLayout.getEditText().requestFocus();
            return;
        }

        String email = emailLayout.getEditText().getText().toString();
        if (!DeviceUtils.isEmailValid(email)) {
            fieldErrors[3] = true;
            setLayoutError(emailLayout, R.string.email_bad);
            emailLayout.getEditText().requestFocus();
            return;
        }

        // RegisterCallback re-enables this view when the result arrives.
        v.setEnabled(false);
        ProgressDialogHelper progress = new ProgressDialogHelper(activity, R.string.registering).show();
        // The password is passed both to register and to RegisterCallback, which prefills the
        // login form with it.
        DeviceUtils.register(activity, password, email, new RegisterCallback(this, progress, v, password));
    }
}
