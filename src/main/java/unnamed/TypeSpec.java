package unnamed;

/**
 * The spec of one resource id of a type: its entry name (the key string) and its config flags.
 */
public final class TypeSpec {
	public String name;
	int flags;

	TypeSpec(String name, int flags) {
		this.name = name;
		this.flags = flags;
	}

	/** Every config's entry for this id takes its name from here. */
	public void rename(String name) {
		this.name = name;
	}
}
