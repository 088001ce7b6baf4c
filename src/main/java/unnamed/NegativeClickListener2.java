package unnamed;

import android.view.View;

final class NegativeClickListener2 implements View.OnClickListener {
	final MultiInputDialog owner;

	NegativeClickListener2(MultiInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.dialog.dismiss();
	}
}
