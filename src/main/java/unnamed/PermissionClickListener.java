package unnamed;

import android.content.DialogInterface;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
	private final ExtractToFolder owner;
	private final ModeState item;
	public PermissionClickListener(final ExtractToFolder dialog, final ModeState state){
		owner = dialog;
		item = state;
	}
	@Override
	public final void onClick(final DialogInterface dlg, final int w){
		final ExtractToFolder dialog = this.owner;
		final ModeState state = this.item;
		if(!ModeStateUtil.apply(state, !state.enabled)){
			dialog.activity.contextHelper.showMessage(R.string.cannot_change_permission);
			return;
		}
		dialog.activity.updateTitle();
		dialog.promptCreateOrOpen();
	}
}
