package unnamed;

/**
 * RegisterFieldWatcher under the name some forms' watchers use.
 */
abstract class TextWatcherAdapter extends RegisterFieldWatcher {
	TextWatcherAdapter(byte unused) {
		super(unused);
	}
}
