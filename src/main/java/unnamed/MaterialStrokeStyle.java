package unnamed;

/**
 * The width of the burger icon's bars, in dp.
 */
public enum MaterialStrokeStyle {
	THIN(2), REGULAR(3);

	final int width;

	MaterialStrokeStyle(int width) {
		this.width = width;
	}
}
