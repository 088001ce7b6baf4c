package unnamed;

/**
 * What the burger icon shows: three bars, or the arrow while the drawer is open.
 */
public enum MenuIconState {
	BURGER, ARROW
}
