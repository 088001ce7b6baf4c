/*
 * parse reads the whole stream through dexlib2 with the given kind's opcodes, and the class count
 * is taken once at construction. items wraps each class in a DexItem, building a fresh list on
 * every call, presized by that count.
 */
package unnamed;

import org.jf.dexlib2.dexbacked.DexBackedClassDef;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A dex read whole from a stream; sectionCount is its number of classes.
 */
public final class DexFileParser {
	final DexBackedDexFile file;
	public final int sectionCount;

	private DexFileParser(DexBackedDexFile file) {
		this.file = file;
		sectionCount = file.getClasses().size();
	}

	public static DexFileParser parse(DexHeaderKind kind, InputStream in) throws IOException {
		return new DexFileParser(DexBackedDexFile.fromInputStream(kind.opcodes, in));
	}

	public List<DexItem> items() {
		ArrayList<DexItem> items = new ArrayList<>(sectionCount);
		for (DexBackedClassDef def : file.getClasses()) {
			items.add(new DexItem(def));
		}
		return items;
	}
}
