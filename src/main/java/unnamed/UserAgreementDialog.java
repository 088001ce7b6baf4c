package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import bin.mt.mpro.App;
import bin.mt.mpro.Main;
import bin.mt.mpro.R;

/**
 * The user agreement on the first start. Accept is kept in the settings; Decline closes the app.
 * Accept can be pressed once AgreementDismissTask has run.
 */
public final class UserAgreementDialog implements DialogInterface.OnClickListener {
	public boolean firstShow = true;
	public final Handler handler = new Handler();
	final AlertDialogHolder dialog;
	private final Main main;

	public UserAgreementDialog(Main main) {
		this.main = main;
		dialog = new DialogBuilder(main).setTitle(R.string.shell_agreement_title).setMessage(R.string.shell_agreement_text)
				.setPositiveButton(R.string.shell_accept, this).setNegativeButton(R.string.shell_decline, this)
				.setNotCancelable().show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			App.prefs.edit().putBoolean("user_agreement", true).apply();
		else
			main.exitApp();
	}
}
