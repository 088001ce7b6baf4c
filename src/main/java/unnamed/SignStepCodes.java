package unnamed;

/**
 * Which of CloneStatusHandler's cases each ApkSigner step takes: step n has case codes[n - 1].
 */
final class SignStepCodes {
	static final int[] codes = {ApkSigner.STEP_KEY, ApkSigner.STEP_DIGEST, ApkSigner.STEP_WRITE, ApkSigner.STEP_DONE};
}
