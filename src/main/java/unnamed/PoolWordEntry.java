package unnamed;

/**
 * A string of a string pool in a translation list; its translation goes into the pool at once.
 */
public final class PoolWordEntry extends WordEntry {
	private final StringEntry string;

	public PoolWordEntry(StringEntry string, String example) {
		super(string.text, example);
		this.string = string;
	}

	@Override
	public void setTranslation(String translation) {
		super.setTranslation(translation);
		string.setText(this.translation == null ? word : this.translation);
	}
}
