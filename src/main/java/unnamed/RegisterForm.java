package unnamed;

import android.graphics.PorterDuff;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import bin.mt.mpro.BaseActivity;

final class RegisterForm implements View.OnClickListener {

    /**
     * Index 0 is the username, 1 the password, 2 the confirmation, 3 the email. Shared with the
     * watchers and RegisterCallback.
     */
    boolean[] fieldErrors = new boolean[4];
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

        View view = activity.inflateLayout(2131427452);

        this.usernameLayout = (TextInputLayout) view.findViewById(2131296639);
        this.passwordLayout = (TextInputLayout) view.findViewById(2131296640);
        this.confirmLayout = (TextInputLayout) view.findViewById(2131296641);
        this.emailLayout = (TextInputLayout) view.findViewById(2131296642);

        view.findViewById(2131296294).setOnClickListener(this);

        // Each watcher handles both text changes and focus loss for its field.
        UsernameWatcher usernameListener = new UsernameWatcher(this);
        this.usernameLayout.o.addTextChangedListener(usernameListener);
        this.usernameLayout.o.setOnFocusChangeListener(usernameListener);

        PasswordWatcher passwordListener = new PasswordWatcher(this);
        this.passwordLayout.o.addTextChangedListener(passwordListener);
        this.passwordLayout.o.setOnFocusChangeListener(passwordListener);

        ConfirmPasswordWatcher confirmListener = new ConfirmPasswordWatcher(this);
        this.confirmLayout.o.addTextChangedListener(confirmListener);
        this.confirmLayout.o.setOnFocusChangeListener(confirmListener);

        EmailWatcher emailListener = new EmailWatcher(this);
        this.emailLayout.o.addTextChangedListener(emailListener);
        this.emailLayout.o.setOnFocusChangeListener(emailListener);

        this.dialog = new DialogBuilder(activity).setView(view).build();
        // The keyboard request is delayed 200 ms, after the dialog has been built.
        new ShowKeyboardHandler(this).sendEmptyMessageDelayed(0, 200);
    }

    /**
     * -1 clears the error and restores the divider tint. Any other value shows that string
     * resource.
     */
    final void setLayoutError(TextInputLayout layout, int resId) {
        if (resId == -1) {
            layout.setError(null);
            layout.setErrorEnabled(false);
            layout.o.getBackground().setColorFilter(ColorUtils.porterDuffFilter(ThemeHelper.dividerColor, PorterDuff.Mode.SRC_IN));
        } else {
            layout.setError(activity.getString(resId));
            layout.setErrorEnabled(true);
        }
    }

    @Override
    public final void onClick(View v) {
        // Checks run in a fixed order, and the first failure sets its flag, shows its message,
        // focuses that field and stops.
        if (usernameLayout.o.length() < 4) {
            fieldErrors[0] = true;
            setLayoutError(usernameLayout, 2131624748);
            usernameLayout.o.requestFocus();
            return;
        }
        if (passwordLayout.o.length() < 7) {
            fieldErrors[1] = true;
            setLayoutError(passwordLayout, 2131624716);
            passwordLayout.o.requestFocus();
            return;
        }

        DeviceUtils.loadUsername(usernameLayout.o.getText().toString());
        if (!DeviceUtils.isUsernameValid()) {
            fieldErrors[0] = true;
            setLayoutError(usernameLayout, 2131624747);
            usernameLayout.o.requestFocus();
            return;
        }

        String password = passwordLayout.o.getText().toString();
        // The mismatch is checked before the password content rules.
        if (!password.equals(confirmLayout.o.getText().toString())) {
            fieldErrors[2] = true;
            setLayoutError(confirmLayout, 2131624675);
            confirmLayout.o.requestFocus();
            return;
        }

        if (!DeviceUtils.isPasswordValid(password)) {
            fieldErrors[1] = true;
            setLayoutError(passwordLayout, 2131624715);
            passwordLayout.o.requestFocus();
            passwordLayout.o.requestFocus();
            return;
        }

        String email = emailLayout.o.getText().toString();
        // Email is checked last.
        if (!DeviceUtils.isEmailValid(email)) {
            fieldErrors[3] = true;
            setLayoutError(emailLayout, 2131624680);
            emailLayout.o.requestFocus();
            return;
        }

        // Disabled until RegisterCallback re-enables it, blocking duplicate requests.
        v.setEnabled(false);
        ProgressDialogHelper progress = new ProgressDialogHelper(activity, 2131624736).show();
        DeviceUtils.register(activity, password, email, new RegisterCallback(this, progress, v, password));
    }
}
