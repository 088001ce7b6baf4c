package unnamed;

/**
 * The bytes of a written dex: data holds length bytes.
 */
public final class DexOutput {
	public byte[] data;
	public int length;
}
