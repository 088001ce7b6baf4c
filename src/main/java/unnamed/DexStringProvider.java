package unnamed;

import bin.mt.apk.DexTranslationMode;

import org.jf.dexlib2.immutable.ImmutableMethod;

/**
 * The strings of the dex that a DexTranslationMode translates.
 */
public final class DexStringProvider {
	public final DexTranslationMode dexMode;

	public DexStringProvider(DexTranslationMode dexMode) {
		this.dexMode = dexMode;
	}

	public StringId[] getStrings() {
		return DexTranslationMode.getDex(dexMode).strings();
	}

	/**
	 * The code reads its strings through their StringIds when the dex is built. Copying the
	 * method now fixes the text each const-string has, so it keeps the kept id's value when a
	 * replaced id is given another one.
	 */
	static void replaceStrings(WordItem item, SimpleMap<StringId, StringId> map) {
		if (item.method.getImplementation() != null) item.method = ImmutableMethod.of(item.method);
	}
}
