package unnamed;

import java.util.ArrayList;

/**
 * One search's results with its title and the first row shown when it was left.
 */
public final class WordList<T> {
	public String title;
	public int position;
	public final ArrayList<T> items = new ArrayList<>();
}
