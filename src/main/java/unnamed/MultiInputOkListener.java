package unnamed;

import android.view.View;

/**
 * The dialog closes only when the owner accepts the input.
 */
final class MultiInputOkListener implements View.OnClickListener {
	final MultiInputDialog owner;

	MultiInputOkListener(MultiInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.validate()) owner.dialog.dismiss();
	}
}
