package unnamed;

import bin.mt.mpro.Main;

/**
 * Tells the account header that the account changed: while logged in it shows the nickname; the
 * logged-out wording is the caller's.
 */
final class AccountObservers {
	static void notifyChanged() {
		Main main = Main.instance == null ? null : Main.instance.get();
		if (main != null && DeviceUtils.isVerified())
			main.topToolbar.setTitle(DeviceUtils.displayName());
	}
}
