package unnamed;

/**
 * Takes the translators that the framework's list script hands out, each as the script bytes
 * that a LanguagePairOption runs.
 */
public final class ImportCallback {
	private final ImportDialog holder;

	ImportCallback(ImportDialog holder) {
		this.holder = holder;
	}

	public void add(byte[] translator) {
		holder.items.add(new LanguagePairOption(holder.editor, translator));
	}
}
