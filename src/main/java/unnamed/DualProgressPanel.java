/*
 * Builds a non-cancelable dialog with a title, a message and two progress bars, and installs the
 * back-key listener that sets the cancelled flag. Worker-side listeners read that flag, and the
 * handler drives the setters, each of which returns the panel so calls chain.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final 
class DualProgressPanel {

  final TextView titleView;
  final TextView messageView;
  final ProgressBar progressBar;
  final ProgressBar secondaryProgress;
  public final AlertDialogHolder dialog;
  /**
   * Read by the copy and extract listeners to stop work; in this code only the back-key listener
   * sets it.
   */
  public boolean cancelled;
  public DualProgressPanel(ContextHelper helper)
  {
    cancelled = false;
    View root = helper.inflate(R.layout.progress_panel);
    titleView = (TextView)root.findViewById(R.id.customTitle);
    messageView = (TextView)root.findViewById(R.id.message);
    progressBar = (ProgressBar)root.findViewById(R.id.progress_bar);
    secondaryProgress = (ProgressBar)root.findViewById(R.id.progress_secondary);
    // Not cancelable, so back does not dismiss the dialog and each press reaches the key listener.
    dialog = helper.newDialogBuilder().setView(root).setNotCancelable().create();
    dialog.setOnKeyListener(new BackPressExitListener(this, helper));
   }
  public final DualProgressPanel setDefaultTitle()
  {
    titleView.setText(R.string.please_wait);
    return this;
   }
  public final DualProgressPanel setSecondaryProgress(int progress)
  {
    secondaryProgress.setProgress(progress);
    return this;
   }
  public final DualProgressPanel setMessage(String message)
  {
    messageView.setText(message);
    return this;
   }
  public final DualProgressPanel show()
  {
    dialog.show();
    return this;
   }
  public final DualProgressPanel setProgress(int progress)
  {
    progressBar.setProgress(progress);
    return this;
   }
  public final DualProgressPanel setTitle(String title)
  {
    titleView.setText(title);
    return this;
   }
}
