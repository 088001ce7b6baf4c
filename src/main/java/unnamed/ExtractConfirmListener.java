package unnamed;

import android.content.DialogInterface;

public  final
class ExtractConfirmListener implements DialogInterface.OnClickListener {
	private final ExtractController cedit;

	private final ModeState option;
	public ExtractConfirmListener(ExtractController controller, ModeState cb)
	{
		super();
		cedit = controller;
		option = cb;
	}
	@Override
	public final void onClick(DialogInterface target, int which)
	{
		ExtractController final1 = cedit;
		
		ModeState p = option;
		// Tries to apply the toggled mode. On success the title is updated and the task runs; on
		// failure a message is shown.
		if (!ModeStateUtil.apply(p, !p.enabled))
		{
			final1.activity.contextHelper.showToast(R.string.mount_failed);
		}
		else
		{
			final1.activity.updateTitle();
			final1.execute();
		}
	}
}
