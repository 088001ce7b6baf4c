package unnamed;

import android.content.DialogInterface;

/**
 * Lets the user agreement be accepted after it has been shown for a moment.
 */
public final class AgreementDismissTask implements Runnable {
	private final UserAgreementDialog agreement;

	public AgreementDismissTask(UserAgreementDialog agreement) {
		this.agreement = agreement;
	}

	@Override
	public void run() {
		agreement.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
	}
}
