/*
 * Shows a dialog where the user enters a PIN, an email and a six-digit code. The send button
 * requests a code for the email, and the verify button checks the entered code. Both buttons share
 * onClick, which first requires a valid PIN before either action. One FieldWatcher per field,
 * indexed 0 to 2, pairs with fieldErrors, whose slots onClick sets when it shows a field in error.
 * Results come back through SendCodeCallback and CodeResultCallback, which read this form's
 * activity, codeLayout and dialog fields.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;

final class CodeEntryForm implements View.OnClickListener {
    BaseActivity activity;
    TextInputLayout codeLayout;
    AlertDialogHolder dialog;
    private TextInputLayout emailLayout;
    /**
     * Slot 0 is the PIN, 1 the email, 2 the code; a true slot marks a field that has been put in
     * error.
     */
    boolean[] fieldErrors = new boolean[3];
    TextInputLayout pinLayout;
    private Button sendButton;
    final ContextHelper parent;

    CodeEntryForm(ContextHelper parent, BaseActivity context) {
        this.parent = parent;
        activity = context;

        final View view = context.inflate(R.layout.code_entry_form);
        pinLayout = (TextInputLayout) view.findViewById(R.id.pin_layout);
        // The PIN field is prefilled from the preference stored under LoginForm.userNameKey.
        pinLayout.getEditText().setText(App.prefs.getString(LoginForm.userNameKey, null));
        emailLayout = (TextInputLayout) view.findViewById(R.id.email_layout);
        codeLayout = (TextInputLayout) view.findViewById(R.id.code_layout);
        sendButton = (Button) view.findViewById(R.id.button_submit);
        Button verifyButton = (Button) view.findViewById(R.id.button_verify);
        sendButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        pinLayout.getEditText().addTextChangedListener(new FieldWatcher(this, pinLayout, 0));
        emailLayout.getEditText().addTextChangedListener(new FieldWatcher(this, emailLayout, 1));
        codeLayout.getEditText().addTextChangedListener(new FieldWatcher(this, codeLayout, 2));

        dialog = new DialogBuilder(context).setView(view).create();
        dialog.show();
        // With a saved PIN already filled in, focus starts on the email field instead.
        if (pinLayout.getEditText().length() > 0) {
            emailLayout.getEditText().requestFocus();
        }
        // The keyboard request is delayed 200 ms so it runs after the dialog has been shown.
        new KeyboardShowHandler(this).sendEmptyMessageDelayed(0, 200);
    }

    /**
     * A messageId of -1 clears the error and re-tints the field's background with the divider
     * colour. Any other value is a string resource shown as the error text.
     */
    final void setLayoutError(TextInputLayout inputLayout, int messageId) {
        if (messageId == -1) {
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);
            inputLayout.getEditText().getBackground().setColorFilter(ColorUtils.tintFilter(ThemeHelper.dividerColor, PorterDuff.Mode.SRC_IN));
            return;
        }
        inputLayout.setError(activity.getString(messageId));
        inputLayout.setErrorEnabled(true);
    }

    @Override
    public final void onClick(View v) {
        // A PIN shorter than four characters is rejected before it is loaded. For example, "123"
        // stops here with pin_short.
        if (pinLayout.getEditText().length() < 4) {
            fieldErrors[0] = true;
            setLayoutError(pinLayout, R.string.pin_short);
            pinLayout.getEditText().requestFocus();
        } else {
            // isUsernameValid is checked only after loadUsername has been given the PIN text.
            DeviceUtils.loadUsername(pinLayout.getEditText().getText().toString());
            if (!DeviceUtils.isUsernameValid()) {
                fieldErrors[0] = true;
                setLayoutError(pinLayout, R.string.pin_invalid);
                pinLayout.getEditText().requestFocus();
            } else if (v == sendButton) {
                String email = emailLayout.getEditText().getText().toString();
                if (DeviceUtils.isEmailValid(email)) {
                    // The send button stays disabled while the request runs. SendCodeCallback
                    // re-enables it only for a non-zero result.
                    v.setEnabled(false);
                    ProgressDialogHelper progressDialog = new ProgressDialogHelper(activity, R.string.request_being_sent).show();
                    SendCodeCallback callback = new SendCodeCallback(this, progressDialog, v);
                    DeviceUtils.requestCode(activity, email, callback);
                } else {
                    fieldErrors[1] = true;
                    setLayoutError(emailLayout, R.string.email_invalid);
                }
            } else {
                int code;
                // Exactly six characters are required, and parseInt then rejects non-digits such
                // as "12a456".
                if (codeLayout.getEditText().length() != 6) {
                    fieldErrors[2] = true;
                    setLayoutError(codeLayout, R.string.code_invalid);
                    return;
                }
                try {
                    code = Integer.parseInt(codeLayout.getEditText().getText().toString());
                } catch (NumberFormatException e) {
                    fieldErrors[2] = true;
                    setLayoutError(codeLayout, R.string.code_invalid);
                    return;
                }
                // CodeResultCallback re-enables this button whatever the result.
                v.setEnabled(false);
                ProgressDialogHelper progressDialog2 = new ProgressDialogHelper(activity, R.string.request_being_sent).show();
                CodeResultCallback callback2 = new CodeResultCallback(this, progressDialog2, v);
                DeviceUtils.verifyCode(activity, code, callback2);
            }
        }
    }
}
