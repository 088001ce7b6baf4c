package unnamed;

/**
 * One string of a translation mode: the original word, its translation (null until translated)
 * and a label that tells where it comes from, such as "String 12".
 */
public class WordEntry implements Comparable<WordEntry> {
	public final String word;
	public String translation;
	public final String example;
	private boolean selected, marked;

	public WordEntry(String word, String example) {
		this.word = word;
		this.example = example;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Returns the new state. */
	public boolean setSelected(boolean selected) {
		return this.selected = selected;
	}

	/** The entry edited last, which a filter keeps in the list. */
	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/** Sets the translation; a null or unchanged text takes it back. */
	public void setTranslation(String translation) {
		this.translation = translation == null || translation.equals(word) ? null : translation;
	}

	@Override
	public int compareTo(WordEntry other) {
		int c = word.compareToIgnoreCase(other.word);
		return c != 0 ? c : word.compareTo(other.word);
	}
}
