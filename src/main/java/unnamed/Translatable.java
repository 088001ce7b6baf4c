package unnamed;

import bin.mt.apk.TranslationMode;

/**
 * Something whose strings a translation mode can translate.
 */
public interface Translatable {
	void translate(TranslationMode mode);
}
