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
		final ArchiveTask task = this.owner;
		final ModeState state = this.item;
		if(!ModeStateUtil.apply(state, !state.enabled)){
			task.activity.contextHelper.showMessage(R.string.cannot_change_permission);
			return;
		}
		task.job.updateTitle();
		task.promptExtract();
	}
}
