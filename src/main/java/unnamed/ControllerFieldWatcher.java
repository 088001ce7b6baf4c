package unnamed;

/**
 * RegisterFieldWatcher under the name some forms' watchers use.
 */
abstract class ControllerFieldWatcher extends RegisterFieldWatcher {
	ControllerFieldWatcher(byte unused) {
		super(unused);
	}
}
