package unnamed;

import android.content.DialogInterface;

final class ToggleClickListener implements DialogInterface.OnClickListener {
	private final FileActionHandler owner;
	private final ModeState item;
	
	ToggleClickListener(FileActionHandler owner, ModeState item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int arg) {
		// Flips item.enabled. On failure only a message is shown and nothing is refreshed.
		if(!ModeStateUtil.apply(item, !item.enabled)) {
			owner.fragment.contextHelper.showToast(R.string.operation_failed);
			return;
		}
		owner.fragment.updateTitle();
		owner.processItems();
	}
}
