package unnamed;

/**
 * A value on a script's stack.
 */
final class ScriptValue {
	private String string;

	void setString(String string) {
		this.string = string;
	}

	String getString() {
		return string;
	}
}
