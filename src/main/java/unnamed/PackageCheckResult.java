package unnamed;

import android.content.pm.PackageInfo;

/**
 * An installed package as PackageChecker found it, and the text a failed check shows.
 */
final class PackageCheckResult {
	final PackageInfo info;
	String name;

	PackageCheckResult(PackageInfo info, String name) {
		this.info = info;
		this.name = name;
	}

	boolean isValid() {
		return info != null;
	}

	int versionCode() {
		return info.versionCode;
	}

	void setName(String name) {
		this.name = name;
	}
}
