/*
 * On any message, shows the soft keyboard for the first edit field of the owning password dialog.
 * The content of the message is ignored; only its arrival matters, so the owner can post it with a
 * delay.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import bin.mt.mpro.App;

final class ChangePasswordKeyboardHandler extends Handler {
  final ChangePasswordDialog owner;

  ChangePasswordKeyboardHandler(ChangePasswordDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    InputMethodManager manager;
    manager = (InputMethodManager) App.instance.getApplicationContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.showSoftInput(owner.firstLayout.getEditText(), 0);
  }
}
