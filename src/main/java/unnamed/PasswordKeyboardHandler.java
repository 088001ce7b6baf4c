/*
 * A Handler that ignores message contents and asks the input method service to show the soft
 * keyboard for the LoginForm's username field.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import bin.mt.mpro.App;

final class PasswordKeyboardHandler extends Handler {
    final LoginForm form;

    PasswordKeyboardHandler(LoginForm form) {
        this.form = form;
    }

    @Override
    public final void handleMessage(Message message) {
        ((InputMethodManager)App.instance.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.form.usernameLayout.getEditText(), 0);
    }
}
