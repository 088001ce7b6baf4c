package unnamed;

/**
 * The zip page whose selection the properties dialog shows.
 */
final class SelectionCollector {
	final ArscResult fragment;

	SelectionCollector(ArscResult fragment) {
		this.fragment = fragment;
	}
}
