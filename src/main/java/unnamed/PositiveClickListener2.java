package unnamed;

import android.view.View;

/**
 * The dialog closes only when the owner accepts the input.
 */
final class PositiveClickListener2 implements View.OnClickListener {
	final MultiInputDialog owner;

	PositiveClickListener2(MultiInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.validate()) owner.dialog.dismiss();
	}
}
