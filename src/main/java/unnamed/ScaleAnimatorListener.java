package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the drawer's account item has pointed at the account header: the account panel, or the
 * login form while logged out.
 */
final class ScaleAnimatorListener extends AnimatorListenerAdapter {
	private final MenuItemClickListener item;

	ScaleAnimatorListener(MenuItemClickListener item) {
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		ContextHelper host = item.host;
		host.main.drawerController.closeDrawer();
		if (DeviceUtils.isVerified()) new PurchaseMenu(host, host.main);
		else new LoginForm(host, host.main);
	}
}
