package unnamed;

import java.util.ArrayList;

/**
 * The value stack that a script and its caller pass values on.
 */
final class ValueStack<T> {
	private final ArrayList<T> items = new ArrayList<>();

	void push(T value) {
		items.add(value);
	}

	T pop() {
		return items.remove(items.size() - 1);
	}
}
