package unnamed;

/**
 * Before work on a read-write root mount: opens the root shell ahead, since every change there
 * goes through it.
 */
final class PrepareThread extends Thread {

	@Override
	public final void run() {
		AppStartup.isRootAvailable();
	}
}
