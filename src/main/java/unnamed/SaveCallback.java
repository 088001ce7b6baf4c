package unnamed;

/**
 * How a translation mode learns of and saves its changes.
 */
public interface SaveCallback {
	boolean isModified();

	void markModified();

	/** Saves, then runs callback on the UI thread. */
	void save(Runnable callback);
}
