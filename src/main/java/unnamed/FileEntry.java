package unnamed;

/**
 * A row of a page's list.
 */
public abstract class FileEntry {
	public String name;
	public boolean selected;
	public boolean highlighted;

	/**
	 * The ".." row, which can be neither selected nor long-pressed.
	 */
	public abstract boolean isParentLink();
}
