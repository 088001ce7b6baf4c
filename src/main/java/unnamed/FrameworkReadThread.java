package unnamed;

/**
 * Fetches the framework payload for FrameworkLoader; waiting tasks go on once it ends, unless
 * stayBlocked keeps them waiting after a failed fetch.
 */
final class FrameworkReadThread extends Thread {
	private final boolean stayBlocked;

	FrameworkReadThread(boolean stayBlocked) {
		this.stayBlocked = stayBlocked;
	}

	@Override
	public void run() {
		final byte[] payload = DeviceUtils.fetchFramework();
		synchronized (FrameworkLoader.class) {
			FrameworkLoader.bytes = payload;
			FileRepository.setPayload(payload);
			FrameworkLoader.progress = payload == null ? 0 : 100;
			if (payload != null || !stayBlocked) FrameworkLoader.loading = false;
		}
	}
}
