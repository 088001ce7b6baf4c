/*
 * A Handler that ignores message contents and shows the soft keyboard for the register form's
 * phone field. RegisterFormController sends it an empty message 200 ms after showing its dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import bin.mt.mpro.App;

final class PhoneKeyboardHandler extends Handler {
    final RegisterFormController form;

    PhoneKeyboardHandler(RegisterFormController form) {
        this.form = form;
    }

    @Override
    public final void handleMessage(Message message) {
        ((InputMethodManager)App.instance.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.form.phoneLayout.getEditText(), 0);
    }
}
