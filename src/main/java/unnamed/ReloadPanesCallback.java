/*
 * A grant reloads both panes' listings, and a denial only shows a toast.
 */
package unnamed;

import bin.mt.mpro.Main;
import bin.mt.mpro.R;

/**
 * Once storage may be read, both panes list their folders again.
 */
public final class ReloadPanesCallback implements PermissionCallback {
	private final Main main;

	public ReloadPanesCallback(Main main) {
		this.main = main;
	}

	@Override
	public void onGranted() {
		final DualPaneManager manager = Main.getPageManager(main);
		// The right page is not checked, so it must exist whenever the left one does.
		if (manager.leftPage == null || manager.released) return;
		manager.leftPage.loadListing();
		manager.rightPage.loadListing();
	}

	@Override
	public void onDenied() {
		main.showToast(R.string.permission_denied);
	}
}
