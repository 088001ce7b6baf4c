/*
 * Makes an empty DexSection using dexlib2's default Opcodes.
 */
package unnamed;

import org.jf.dexlib2.Opcodes;

public final class DexSectionFactory {
	public static DexSection create() {
		return new DexSection(Opcodes.getDefault());
	}
}
