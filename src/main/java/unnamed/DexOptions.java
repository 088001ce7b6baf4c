/*
 * Holds the API level handed to DexCompiler; DEFAULT uses level 28.
 */
package unnamed;

/**
 * Settings for assembling smali.
 */
public final class DexOptions {
	public static final DexOptions DEFAULT = new DexOptions(28);

	public final int apiLevel;

	public DexOptions(int apiLevel) {
		this.apiLevel = apiLevel;
	}
}
