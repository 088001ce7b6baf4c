package unnamed;

import android.content.DialogInterface;

public final 
class TransferMountConfirmListener implements DialogInterface.OnClickListener {
	private final FileTransfer controller;

	private final ModeState option;
	public TransferMountConfirmListener(FileTransfer target, ModeState cb)
	{
		super();
		controller = target;
		option = cb;
	}
	@Override
	public final void onClick(DialogInterface target, int which)
	{
		FileTransfer final2 = controller;
		
		ModeState p = option;
		// Tries to apply the toggled mode. If that fails, an error page is shown and the transfer
		// does not start.
		if (!ModeStateUtil.apply(p, !p.enabled))
		{
			final2.activity.contextHelper.showToast(R.string.mount_failed);
		}
		else
		{
			controller.execute();
		}
	}
}
