package unnamed;

import org.jf.dexlib2.Opcodes;

/**
 * The instruction set a dex is read with, by API level.
 */
public final class DexHeaderKind {
	final Opcodes opcodes;

	private DexHeaderKind(Opcodes opcodes) {
		this.opcodes = opcodes;
	}

	public static DexHeaderKind of(int api) {
		return new DexHeaderKind(Opcodes.forApi(api));
	}
}
