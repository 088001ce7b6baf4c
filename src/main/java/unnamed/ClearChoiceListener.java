package unnamed;

import android.view.View;

/**
 * The dialog's reset button: forgets the choice remembered for the page's folder.
 */
final class ClearChoiceListener implements View.OnClickListener {
	private final ApkChoiceDialog owner;
	private final ActivityContext host;

	ClearChoiceListener(ApkChoiceDialog owner, ActivityContext host) {
		this.owner = owner;
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		owner.dialog.dismiss();
		FileListHelper.savedChoices.remove(owner.key + host.path);
		FileListHelper.save(true, host.leftPane);
		host.reload();
	}
}
