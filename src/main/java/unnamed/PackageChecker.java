package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads this app's own package as the system has it installed, with its signatures when asked.
 */
final class PackageChecker {
	static PackageCheckResult check(Context context, String name, boolean signatures) {
		try {
			return new PackageCheckResult(context.getPackageManager().getPackageInfo(context.getPackageName(), signatures ? PackageManager.GET_SIGNATURES : 0), name);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageCheckResult(null, name);
		}
	}
}
