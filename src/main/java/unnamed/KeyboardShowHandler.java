/*
 * Shows the soft keyboard for a CodeEntryForm's PIN field when a message arrives. The form posts
 * one 200 ms after showing its dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import bin.mt.mpro.App;

final class KeyboardShowHandler extends Handler {
    final CodeEntryForm form;

    KeyboardShowHandler(CodeEntryForm codeEntryForm) {
        form = codeEntryForm;
    }

    @Override
    public final void handleMessage(Message msg) {
        ((InputMethodManager) App.instance.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(form.pinLayout.getEditText(), 0);
    }
}
