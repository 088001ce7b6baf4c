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
		// Tries to apply the toggled mode. If that fails, a message is shown and the transfer does
		// not start.
		if (!ModeStateUtil.apply(option, !option.enabled))
		{
			controller.activity.contextHelper.showToast(R.string.mount_failed);
		}
		else
		{
			controller.execute();
		}
	}
}
