package unnamed;

import android.view.View;

/**
 * The about dialog's button for an unlicensed app: the account's purchase panel, after logging in.
 */
final class CloseClickListener implements View.OnClickListener {
	private final AboutController controller;

	CloseClickListener(AboutController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		ContextHelper helper = controller.context;
		if (LoginForm.isLoggedIn(helper.main)) new PurchaseMenu(helper, helper.main);
		else new LoginForm(helper, helper.main);
	}
}
