/*
 * Checks whether the default locale's language code is "zh", whatever its country or script.
 */
package unnamed;

import java.util.Locale;

final class LocaleUtils {
	static boolean isChinese() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}
}
