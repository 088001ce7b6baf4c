/*
 * A single no-argument callback that asks its implementer to refresh.
 */
package unnamed;

interface StatusRefresher {
	void refresh();
}
