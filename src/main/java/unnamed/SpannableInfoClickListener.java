/*
 * Shows an information dialog whose message TextViewUtils linkifies against the activity. The
 * dialog has one positive button with no listener.
 */
package unnamed;

import android.text.SpannableString;
import android.view.View;

import bin.mt.mpro.R;

final class SpannableInfoClickListener implements View.OnClickListener {
  private final PurchaseMenu host;

  SpannableInfoClickListener(PurchaseMenu host) {
    this.host = host;
  }

  @Override
  public final void onClick(View v) {
    String str = "";
    SpannableString message = new SpannableString(str);
    TextViewUtils.linkify(str, message, host.activity);
    AlertDialogHolder dialog = new DialogBuilder(host.activity)
        .setTitle(str)
        .setMessage(message)
        .setPositiveButton(R.string.text_error_report, null)
        .show();
    // Called on the dialog returned by show(), so it acts on the dialog once it is displayed.
    TextViewUtils.enableLinks(dialog);
  }
}
