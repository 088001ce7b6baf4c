package unnamed;

/**
 * RegisterFieldWatcher under the name some forms' watchers use.
 */
abstract class FormTextWatcher extends RegisterFieldWatcher {
	FormTextWatcher(byte unused) {
		super(unused);
	}
}
