package unnamed;

/**
 * A string of a dex in the translation list; its translation goes into the string at once.
 */
final class DexWordEntry extends WordEntry {
	final StringId id;

	DexWordEntry(StringListTask task, String word, String example, StringId id) {
		super(word, example);
		this.id = id;
	}

	@Override
	public void setTranslation(String translation) {
		super.setTranslation(translation);
		id.setValue(this.translation == null ? word : this.translation);
	}
}
