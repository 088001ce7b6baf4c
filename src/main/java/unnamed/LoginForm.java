/*
 * Shows the login dialog and holds the static helpers that restore or reset a saved login. The
 * constructor fills the username and password fields, attaches text watchers, and wires the
 * register, code-entry and submit views to onClick. On submit, onClick validates the fields in a
 * fixed order and hands the encoded password to DeviceUtils.login with a ConfirmDialogCallback.
 * checkLogin and isLoggedIn read the saved username from App.prefs into DeviceUtils. checkLogin
 * also compares the stored device ID with getDeviceId and wipes the login when they differ.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.Main;

public final class LoginForm implements View.OnClickListener {

    /**
     * Preference key of the saved username, read by the public constructor, checkLogin and
     * isLoggedIn.
     */
    static String userNameKey = new String(new char[]{'u', 's', 'e', 'r', '_', 'n', 'a', 'm', 'e'});
    /**
     * Preference key whose stored value checkLogin compares with getDeviceId.
     */
    static String machineKeyName = new String(new char[]{'u', 's', 'e', 'r', '_', 'm', 'a', 'c', 'h', '2'});

    /**
     * Passed on to RegisterForm and CodeEntryForm when the user switches forms.
     */
    final ContextHelper callback;
    AlertDialogHolder dialog;
    BaseActivity activity;
    TextInputLayout usernameLayout;
    TextInputLayout passwordLayout;

    /**
     * Set to true by onClick when submit rejects the username.
     */
    boolean usernameInvalid = false;
    /**
     * Set to true by onClick when submit rejects the password.
     */
    boolean passwordInvalid = false;

    public LoginForm(ContextHelper helper, BaseActivity activity) {
        // Prefills the username from preferences, which may be null when none was saved, and
        // leaves the password untouched.
        this(helper, activity, App.prefs.getString(userNameKey, (String) null), null);
    }

    LoginForm(ContextHelper helper, BaseActivity activity, String savedUsername, String savedPassword) {
        this.activity = activity;
        callback = helper;

        View view = activity.inflate(R.layout.login_form);

        usernameLayout = (TextInputLayout) view.findViewById(R.id.layout_username);
        usernameLayout.getEditText().setText(savedUsername);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.layout_password);
        // Null skips the call, while an empty string, as checkLogin passes, still goes through
        // setText and leaves the field empty.
        if (savedPassword != null) passwordLayout.getEditText().setText(savedPassword);

        LoginUsernameWatcher usernameListener = new LoginUsernameWatcher(this);
        usernameLayout.getEditText().addTextChangedListener(usernameListener);
        LoginPasswordWatcher passwordListener = new LoginPasswordWatcher(this);
        passwordLayout.getEditText().addTextChangedListener(passwordListener);

        // With a username already present, focus moves to the password field, so the user only has
        // to type that.
        if (usernameLayout.getEditText().length() > 0) {
            passwordLayout.requestFocus();
        }

        // The primary_text view opens the registration form and secondary_text opens the
        // code-entry form; both are routed through onClick.
        View registerButton = view.findViewById(R.id.primary_text);
        AppSettings.applyStyle(registerButton);
        registerButton.setOnClickListener(this);

        View codeButton = view.findViewById(R.id.secondary_text);
        AppSettings.applyStyle(codeButton);
        codeButton.setOnClickListener(this);

        view.findViewById(R.id.button_submit).setOnClickListener(this);

        dialog = new DialogBuilder(activity).setView(view).create();
        dialog.show();
        // Posts a message to PasswordKeyboardHandler 200 ms after the dialog is shown.
        new PasswordKeyboardHandler(this).sendEmptyMessageDelayed(0, 200);
    }

    public static String getDeviceId() {
        // Hardware fingerprint, hashed and cut to 16 upper-case characters
        String rawFingerprint = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY +
                Build.TAGS + Build.ID + Build.BOOTLOADER +
                "vdsivmeo";
        // The result stays the same only while these Build values do. A change to Build.DISPLAY or
        // Build.ID, as after a system update, gives a different ID, and checkLogin then logs the
        // user out. getBytes uses the platform default charset.
        return HashUtil.hexDigest(rawFingerprint.getBytes()).substring(0, 16).toUpperCase();
    }

    /**
     * Three outcomes: with no saved login, only the status is set. If the device ID differs, all
     * credentials are cleared and the login dialog opens. Otherwise the session is restored and
     * the server is asked whether it still holds.
     */
    public static void checkLogin(ContextHelper helper, BaseActivity activity) {
        DeviceUtils.loadUsername(App.prefs.getString(userNameKey, (String) null));
        // A null or empty username, or no stored login, all count as logged out.
        if (DeviceUtils.getSavedUsername() == null ||
                DeviceUtils.getSavedUsername().length() <= 0 ||
                !DeviceUtils.hasSavedLogin(App.instance)) {
            helper.main.accountView.setStatus(R.string.not_logged_in);
            return;
        }

        String deviceId = getDeviceId();
        // Any difference, including no stored ID at all, leads to the full reset below.
        if (!App.prefs.getString(machineKeyName, "").equals(deviceId)) {
            // Clears the session, the stored login and the in-memory credentials, and resets
            // FrameworkLoader. Only then does it open a fresh login form and notify account
            // observers.
            DeviceUtils.clearSession();
            DeviceUtils.clearStoredLogin(App.instance);
            DeviceUtils.clearCredentials();
            FrameworkLoader.reset();
            helper.main.accountView.setStatus(R.string.not_logged_in);
            new LoginForm(helper, activity);
            activity.showToast(R.string.login_again);
            AccountObservers.notifyChanged();
            return;
        }

        helper.main.accountView.setUserName(DeviceUtils.getAuthToken());
        DeviceUtils.saveSession();
        // In the callback, -1 does nothing and 0 refreshes the shown name. Any other value clears
        // the credentials and reopens the login form with the saved username and an empty
        // password.
        DeviceUtils.confirmSwitchAccount(activity, which -> {
            if (which != -1) {
                if (which == 0) {
                    helper.main.accountView.setUserName(DeviceUtils.getAuthToken());
                    return;
                }
                DeviceUtils.clearCredentials();
                FrameworkLoader.reset();
                helper.main.accountView.setStatus(R.string.not_logged_in);
                new LoginForm(helper, activity, DeviceUtils.getSavedUsername(), "");
                activity.showToast(R.string.login_again);
                AccountObservers.notifyChanged();
            }
        });
    }

    /**
     * Restores the stored session into Main's account header when Main starts.
     */
    public static void attach(ContextHelper helper, Main main) {
        checkLogin(helper, main);
    }

    public static boolean isLoggedIn(Context context) {
        // A session already valid in memory answers at once, without reading preferences.
        if (DeviceUtils.isSessionValid()) return true;

        DeviceUtils.loadUsername(App.prefs.getString(userNameKey, (String) null));
        if (DeviceUtils.getSavedUsername() == null || DeviceUtils.getSavedUsername().length() <= 0) {
            return false;
        }

        // A stored login for a non-empty username also restores the session, so the next call
        // takes the fast path above.
        if (DeviceUtils.hasSavedLogin(context)) {
            DeviceUtils.saveSession();
            return true;
        }
        return false;
    }

    @SuppressLint("RestrictedApi")
    final void setLayoutError(TextInputLayout layout, int resId) {
        // -1 means no error: it removes the message, disables the error slot and re-tints the
        // field background with the theme's divider colour.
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
        if (v.getId() == R.id.button_submit) {
            // The checks run in order, and the first failure stops: username under 4 characters,
            // password under 7, a username that is neither a valid name nor a valid email, then a
            // password failing isPasswordValid. For example, username "abc" stops at the first
            // check even when the password is empty.
            if (usernameLayout.getEditText().length() < 4) {
                setLayoutError(usernameLayout, R.string.name_short);
                usernameLayout.getEditText().requestFocus();
                usernameInvalid = true;
                return;
            }
            if (passwordLayout.getEditText().length() < 7) {
                setLayoutError(passwordLayout, R.string.pw_short);
                passwordLayout.getEditText().requestFocus();
                passwordInvalid = true;
                return;
            }

            // Stores the typed name in DeviceUtils, where the following checks and the login call
            // read it.
            DeviceUtils.loadUsername(usernameLayout.getEditText().getText().toString());
            if (!DeviceUtils.isUsernameValid() &&
                    !DeviceUtils.isEmailValid(DeviceUtils.getSavedUsername())) {
                setLayoutError(usernameLayout, R.string.name_or_email_bad);
                usernameLayout.getEditText().requestFocus();
                usernameInvalid = true;
                return;
            }

            String password = passwordLayout.getEditText().getText().toString();
            if (!DeviceUtils.isPasswordValid(password)) {
                setLayoutError(passwordLayout, R.string.pw_bad);
                passwordLayout.getEditText().requestFocus();
                passwordInvalid = true;
                return;
            }

            // Only the encoded password is passed to login; the username reaches it through the
            // state loaded into DeviceUtils.
            String encoded = ApkCompiler.encode(password);
            // The button and the progress dialog are both handed to ConfirmDialogCallback along
            // with the request.
            v.setEnabled(false);
            ProgressDialogHelper progress = new ProgressDialogHelper(activity, R.string.logging_in).show();
            DeviceUtils.login(activity, encoded, new ConfirmDialogCallback(this, progress, v));
        } else if (v.getId() == R.id.primary_text) {
            // Opening another form dismisses this dialog; the new form builds and shows its own.
            new RegisterForm(callback, activity);
            dialog.dismiss();
        } else {
            new CodeEntryForm(callback, activity);
            dialog.dismiss();
        }
    }
}
