package unnamed;

/**
 * A mount from /proc/mounts; enabled is mounted read-write.
 */
public final class ModeState {
	/**
	 * Handed out while the mount table is still being read.
	 */
	public static final ModeState PENDING = new ModeState("", "", "", false);

	public final String device;
	public final String mountPoint;
	public final String type;
	public boolean enabled;

	ModeState(String device, String mountPoint, String type, boolean enabled) {
		this.device = device;
		this.mountPoint = mountPoint;
		this.type = type;
		this.enabled = enabled;
	}
}
