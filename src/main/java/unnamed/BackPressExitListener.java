/*
 * Turns the progress panel's back key into a two-press cancel. The first press shows a hint
 * dialog; a second press within two seconds sets the panel's cancelled flag, which running tasks
 * poll, and detaches this listener so later presses pass through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final
class BackPressExitListener implements DialogInterface.OnKeyListener {

  final DualProgressPanel owner;
  final ContextHelper context;
  LoadingDialog exitDialog;
  /**
   * Zero makes the first press always take the hint branch, since the elapsed time is then huge.
   */
  long lastBackTime;
  BackPressExitListener(DualProgressPanel owner, ContextHelper context) {
    super();

    this.owner = owner;
    this.context = context;
    lastBackTime = 0;
  }
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      // a second back press within two seconds cancels the task
      if (System.currentTimeMillis() - lastBackTime < 2000) {
	owner.cancelled = true;
	owner.dialog.setOnKeyListener(null);
	exitDialog.setMessage(R.string.cancelling_wait);
      } else {
	lastBackTime = System.currentTimeMillis();
	if (exitDialog == null)
	  exitDialog = LoadingDialog.makeText(context.main, R.string.press_back_to_cancel, 0);
	else
	  exitDialog.setMessage(R.string.press_back_to_cancel);
      }
      exitDialog.show();
      return true;
    }
    return false;
  }
}
