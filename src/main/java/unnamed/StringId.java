package unnamed;

/**
 * One string of a dex pool. Whatever in the dex uses the string reads data.value, so setValue
 * changes every use at once.
 */
public final class StringId {
	public final Data data = new Data();

	public static final class Data {
		public String value;
	}

	StringId(String value) {
		data.value = value;
	}

	/**
	 * The string of the pool that has this value now, added to the pool when there is none.
	 */
	public static StringId create(DexModel dex, String value) {
		StringId id = dex.stringMap.get(value);
		if (id != null && id.data.value.equals(value)) {
			return id;
		}
		for (StringId s : dex.strings) {
			if (s.data.value.equals(value)) {
				return s;
			}
		}
		id = new StringId(value);
		dex.strings.add(id);
		dex.stringMap.putIfAbsent(value, id);
		return id;
	}

	public void setValue(String value) {
		data.value = value;
	}
}
