package unnamed;

import org.jf.dexlib2.iface.ClassDef;

/**
 * One class of a parsed dex.
 */
public final class DexItem {
	final ClassDef def;

	DexItem(ClassDef def) {
		this.def = def;
	}
}
