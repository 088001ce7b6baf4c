/*
 * Flips a ModeState's enabled flag when the dialog button is pressed. On failure it shows a
 * message and stops. On success it refreshes the activity title and runs promptCreateOrOpen again,
 * so the choice is shown with the new setting.
 */
package unnamed;

import android.content.DialogInterface;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
	private final ExtractToFolder owner;
	private final ModeState state;
	public PermissionClickListener(final ExtractToFolder owner, final ModeState state){
		this.owner = owner;
		this.state = state;
	}
	@Override
	public final void onClick(final DialogInterface dlg, final int w){
		if(!ModeStateUtil.apply(state, !state.enabled)){
			owner.activity.contextHelper.showMessage(R.string.cannot_change_permission);
			return;
		}
		owner.activity.updateTitle();
		owner.promptCreateOrOpen();
	}
}
