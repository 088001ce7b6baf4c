/*
 * Flips a ModeState's enabled flag through ModeStateUtil.apply when the dialog button is pressed.
 * If that fails, it shows a message and stops. If it succeeds, it refreshes the title and runs
 * promptExtract again, so the writability check is repeated.
 */
package unnamed;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final ArchiveTask owner;
	private final ModeState item;
	public ConfirmClickListener(final ArchiveTask task, final ModeState state){
		owner = task;
		item = state;
	}
	@Override
	public final void onClick(final DialogInterface dlg, final int w){
		if(!ModeStateUtil.apply(item, !item.enabled)){
			owner.activity.contextHelper.showMessage(R.string.cannot_change_permission);
			return;
		}
		owner.job.updateTitle();
		owner.promptExtract();
	}
}
