/*
 * The dialog's cancel button, which closes it without checking the input.
 */
package unnamed;

import android.view.View;

final class MultiInputCancelListener implements View.OnClickListener {
	final MultiInputDialog owner;

	MultiInputCancelListener(MultiInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.dialog.dismiss();
	}
}
