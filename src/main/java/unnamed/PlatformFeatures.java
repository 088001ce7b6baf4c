package unnamed;

import android.os.Build;

/**
 * The phone makers whose systems keep the floating window permission in their own settings.
 */
final class PlatformFeatures {
	private static boolean maker(String name) {
		return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
	}

	static boolean isVariantA() {
		return maker("Xiaomi");
	}

	static boolean isVariantB() {
		return maker("Meizu");
	}

	static boolean isVariantC() {
		return maker("Huawei");
	}

	static boolean isVariantD() {
		return maker("360") || maker("QiKU");
	}
}
