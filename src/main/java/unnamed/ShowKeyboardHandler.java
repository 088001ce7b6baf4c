/*
 * Handler that, on any message, asks InputMethodManager to show the soft keyboard for
 * RegisterForm's username field. RegisterForm posts this message 200 ms after showing its dialog.
 * The message content is ignored, and the service is fetched through the application context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import bin.mt.mpro.App;

final class ShowKeyboardHandler extends Handler {
    final RegisterForm form;

    ShowKeyboardHandler(RegisterForm owner) {
        form = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        InputMethodManager imm = (InputMethodManager) App.instance.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(form.usernameLayout.getEditText(), 0);
    }
}
