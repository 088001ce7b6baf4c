package unnamed;

/**
 * Whether the lite build offers the payment that only the domestic build takes: in Chinese.
 */
final class FeatureGate {
	static boolean isEnabled() {
		return LocaleUtils.isChinese();
	}
}
