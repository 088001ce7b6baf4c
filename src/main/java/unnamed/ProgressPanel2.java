package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog with a title, a message and two bars; each setter returns this for chaining.
 */
public final 
class ProgressPanel2 {

  final TextView titleView;
  final TextView messageView;
  final ProgressBar progressBar;
  final ProgressBar secondaryProgress;
  public final AlertDialogHolder dialog;
  /**
   * Set by the back-key listener on a second press; the progress listeners poll it to stop.
   */
  public boolean cancelled;
  public ProgressPanel2(ContextHelper p1)
  {
    cancelled = false;
    View root = p1.findViewById(2131427457);
    titleView = (TextView)root.findViewById(2131296663);
    messageView = (TextView)root.findViewById(2131296474);
    progressBar = (ProgressBar)root.findViewById(2131296497);
    secondaryProgress = (ProgressBar)root.findViewById(2131296498);
    // Not cancelable, so back does not close it; the key listener below handles back instead.
    dialog = p1.newDialogBuilder().setView(root).setNotCancelable().create();
    dialog.setOnKeyListener(new BackPressExitListener(this, p1));
   }
  public final ProgressPanel2 setDefaultTitle()
  {
    titleView.setText(2131624450);
    return this;
   }
  public final ProgressPanel2 setSecondaryProgress(int p1)
  {
    secondaryProgress.setProgress(p1);
    return this;
   }
  public final ProgressPanel2 setMessage(String p1)
  {
    messageView.setText(p1);
    return this;
   }
  public final ProgressPanel2 show()
  {
    dialog.show();
    return this;
   }
  public final ProgressPanel2 setProgress(int p1)
  {
    progressBar.setProgress(p1);
    return this;
   }
  public final ProgressPanel2 setTitle(String p1)
  {
    titleView.setText(p1);
    return this;
   }
}
